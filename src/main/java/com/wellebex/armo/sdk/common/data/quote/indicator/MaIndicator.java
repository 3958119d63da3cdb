package com.wellebex.armo.sdk.common.data.quote.indicator;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * MaIndicator
 */
public class MaIndicator extends QuotePacket
{
    public MaIndicator()
    {
    }

    public MaIndicator(int type, int functionId)
    {
        super(type, functionId);
    }

    public MaIndicator(byte[] data)
    {
        super(data);
    }
}
