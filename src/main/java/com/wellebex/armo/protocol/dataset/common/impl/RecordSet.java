/*
 * Trade packet type for a record set; it adds nothing to TradePacket beyond its three
 * constructors.
 */
package com.wellebex.armo.protocol.dataset.common.impl;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 记录集
 */
public class RecordSet extends TradePacket
{
    public RecordSet()
    {
    }

    public RecordSet(int type, int functionId)
    {
        super(type, functionId);
    }

    public RecordSet(byte[] data)
    {
        super(data);
    }
}
