/*
 * Quote packet for one code's pushed data. Like RealtimeItem, getRealtimeData passes a fresh
 * RealtimeData to the inherited copyTo and returns what copyTo returns.
 */
package com.wellebex.armo.model.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 单个代码的主推数据
 */
public class RealtimePushItem extends QuotePacket
{
    public RealtimePushItem()
    {
    }

    public RealtimePushItem(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimePushItem(byte[] data)
    {
        super(data);
    }

    public com.wellebex.armo.sdk.common.packet.quote.RealtimeData getRealtimeData()
    {
        return copyTo(new com.wellebex.armo.sdk.common.packet.quote.RealtimeData(), true);
    }
}
