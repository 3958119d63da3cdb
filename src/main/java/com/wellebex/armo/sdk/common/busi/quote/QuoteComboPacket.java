package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * QuoteComboPacket
 */
public class QuoteComboPacket extends QuotePacket
{
    public QuoteComboPacket()
    {
    }

    public QuoteComboPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteComboPacket(byte[] data)
    {
        super(data);
    }
}
