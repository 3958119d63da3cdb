/*
 * Row of a linked-stock list, read as code text and a code_type int; construction is the same as
 * in QuotePacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class LinkedStockPacket extends QuotePacket
{
    public LinkedStockPacket()
    {
    }

    public LinkedStockPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public LinkedStockPacket(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public int getCodeType()
    {
        return getInt("code_type");
    }
}
