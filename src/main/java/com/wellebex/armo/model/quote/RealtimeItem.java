/*
 * Quote packet for one code's realtime data. getRealtime passes a new RealtimeData to the
 * inherited copyTo on each call and returns what copyTo returns.
 */
package com.wellebex.armo.model.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 单个代码的实时数据
 */
public class RealtimeItem extends QuotePacket
{
    public RealtimeItem()
    {
    }

    public RealtimeItem(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeItem(byte[] data)
    {
        super(data);
    }

    public com.wellebex.armo.sdk.common.packet.quote.RealtimeData getRealtime()
    {
        return copyTo(new com.wellebex.armo.sdk.common.packet.quote.RealtimeData(), true);
    }
}
