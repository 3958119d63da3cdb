/*
 * Fund comparison packet: the no-arg constructor sets type 104 and function id 652, and the other
 * constructors pass a type and id, or raw bytes, to QuotePacket.
 */
package com.wellebex.armo.sdk.common.packet.fund;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 基金对比 (功能号 652)
 */
public class FundComparePacket extends QuotePacket
{
    public static final int FUNCTION_ID = 652;

    public FundComparePacket()
    {
        super(104, FUNCTION_ID);
    }

    public FundComparePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundComparePacket(byte[] data)
    {
        super(data);
    }
}
