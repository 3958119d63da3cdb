package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情快照
 */
public class QuoteSnapshot extends QuotePacket
{
    public QuoteSnapshot()
    {
    }

    public QuoteSnapshot(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteSnapshot(byte[] data)
    {
        super(data);
    }
}
