/*
 * Trade packet that reads a stock code as a string and a stock type as an int, looked up by key
 * through the inherited getString and getInt.
 */
package com.wellebex.armo.sdk.common.business.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class ResultSetReader extends TradePacket
{
    public ResultSetReader()
    {
    }

    public ResultSetReader(int type, int functionId)
    {
        super(type, functionId);
    }

    public ResultSetReader(byte[] data)
    {
        super(data);
    }

    public String getStockCode()
    {
        return getString("stock_code");
    }

    /**
     * The int comes from the inherited getInt, which does the conversion from the stored field.
     */
    public int getStockType()
    {
        return getInt("stock_type");
    }
}
