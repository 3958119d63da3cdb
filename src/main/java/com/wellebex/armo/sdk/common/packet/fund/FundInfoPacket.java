package com.wellebex.armo.sdk.common.packet.fund;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * FundInfoPacket
 */
public class FundInfoPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 651;

    public FundInfoPacket()
    {
        super(104, FUNCTION_ID);
    }

    public FundInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundInfoPacket(byte[] data)
    {
        super(data);
    }
}
