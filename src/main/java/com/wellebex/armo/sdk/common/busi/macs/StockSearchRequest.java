/*
 * Trade packet for function 1039: the setters write the search keyword, market type and maximum
 * count as text into the current row, and the getters read market type and stock code back from a
 * received packet.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 1039)
 */
public class StockSearchRequest extends TradePacket
{
    public static final int FUNCTION_ID = 1039;

    public StockSearchRequest()
    {
        super(104, FUNCTION_ID);
    }

    public StockSearchRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockSearchRequest(byte[] data)
    {
        super(data);
    }

    public String getMarketType()
    {
        return getString("market_type");
    }

    public String getStockCode()
    {
        return getString("stock_code");
    }

    public void setKeyword(String value)
    {
        put("keyword", value);
    }

    /**
     * The long market type is stored as its decimal text, so 2 is sent as "2".
     */
    public void setMarketType(long value)
    {
        put("market_type", String.valueOf(value));
    }

    public void setMaxCount(int value)
    {
        put("max_count", String.valueOf(value));
    }
}
