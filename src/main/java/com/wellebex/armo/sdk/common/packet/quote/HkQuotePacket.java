/*
 * Hong Kong push quote; the no-arg constructor goes through AutoPushPacket, so function 2561 is
 * set.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 港股主推行情
 */
public class HkQuotePacket extends AutoPushPacket
{
    public HkQuotePacket()
    {
    }

    public HkQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HkQuotePacket(byte[] data)
    {
        super(data);
    }
}
