/*
 * Holds one raw message buffer, header included, and returns the same array reference it was
 * given.
 */
package com.wellebex.armo.model;

/**
 * 报文包体: 报文数据(含 16 字节包头)
 */
public class PacketBody
{
    protected byte[] data;

    public PacketBody(byte[] data)
    {
        this.data = data;
    }

    public byte[] getData()
    {
        return data;
    }
}
