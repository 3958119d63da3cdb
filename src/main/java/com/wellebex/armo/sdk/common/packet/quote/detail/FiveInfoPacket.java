/*
 * Packet for function 553 that takes all its behaviour from QuoteSnapshot. The no-argument
 * constructor sets type 104 and this id; the other two forward their arguments unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote.detail;

import com.wellebex.armo.sdk.common.business.quote.snapshot.QuoteSnapshot;

/**
 * 五档行情 (功能号 553)
 */
public class FiveInfoPacket extends QuoteSnapshot
{
    public static final int FUNCTION_ID = 553;

    public FiveInfoPacket()
    {
        super(104, FUNCTION_ID);
    }

    public FiveInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FiveInfoPacket(byte[] data)
    {
        super(data);
    }
}
