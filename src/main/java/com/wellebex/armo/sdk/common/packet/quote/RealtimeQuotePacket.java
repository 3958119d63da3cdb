/*
 * Realtime quote packet over RealtimeQuoteData with function 5834 by default; AutoPushQuotePacket
 * inherits its default id from here.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;

/**
 * 实时行情 (功能号 5834)
 */
public class RealtimeQuotePacket extends RealtimeQuoteData
{
    public static final int FUNCTION_ID = 5834;

    public RealtimeQuotePacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealtimeQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeQuotePacket(byte[] data)
    {
        super(data);
    }
}
