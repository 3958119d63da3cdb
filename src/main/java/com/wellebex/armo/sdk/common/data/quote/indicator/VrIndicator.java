package com.wellebex.armo.sdk.common.data.quote.indicator;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * VrIndicator
 */
public class VrIndicator extends QuotePacket
{
    public VrIndicator()
    {
    }

    public VrIndicator(int type, int functionId)
    {
        super(type, functionId);
    }

    public VrIndicator(byte[] data)
    {
        super(data);
    }
}
