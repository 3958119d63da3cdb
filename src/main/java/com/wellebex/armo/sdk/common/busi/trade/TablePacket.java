/*
 * ArmoResult subtype adding no members; its constructors forward to the parent.
 */
package com.wellebex.armo.sdk.common.busi.trade;

/**
 * 表格报文
 */
public class TablePacket extends ArmoResult
{
    public TablePacket()
    {
    }

    public TablePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TablePacket(byte[] data)
    {
        super(data);
    }
}
