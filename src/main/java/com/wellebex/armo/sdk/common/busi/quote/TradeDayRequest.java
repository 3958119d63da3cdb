/*
 * Quote packet for function 2306 that reads the server time and trading day from the current row.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 交易日/服务器时间 (功能号 2306)
 */
public class TradeDayRequest extends QuotePacket
{
    public static final int FUNCTION_ID = 2306;

    public TradeDayRequest()
    {
        super(104, FUNCTION_ID);
    }

    public TradeDayRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeDayRequest(byte[] data)
    {
        super(data);
    }

    /**
     * getServerTime delegates here, so both read server_time; a decimal value is truncated to a
     * long.
     */
    public long getTime()
    {
        return getLong("server_time");
    }

    public long getServerTime()
    {
        return getTime();
    }

    public int getTradeDay()
    {
        return getInt("trade_day");
    }
}
