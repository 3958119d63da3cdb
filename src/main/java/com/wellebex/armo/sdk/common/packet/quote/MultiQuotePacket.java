/*
 * Combined quote packet with function 36862 by default and no fields of its own beyond
 * QuotePacket's.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 组合行情应答(子报文列表) (功能号 36862)
 */
public class MultiQuotePacket extends QuotePacket
{
    public static final int FUNCTION_ID = 36862;

    public MultiQuotePacket()
    {
        super(104, FUNCTION_ID);
    }

    public MultiQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public MultiQuotePacket(byte[] data)
    {
        super(data);
    }
}
