package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * ComboRequest
 */
public class ComboRequest extends QuotePacket
{
    public ComboRequest()
    {
    }

    public ComboRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public ComboRequest(byte[] data)
    {
        super(data);
    }
}
