package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * RichEntrustQueryMessage
 */
public class RichEntrustQueryMessage extends TradePacket
{
    public RichEntrustQueryMessage()
    {
    }

    public RichEntrustQueryMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public RichEntrustQueryMessage(byte[] data)
    {
        super(data);
    }

    public com.wellebex.armo.protocol.dataset.common.impl.RecordSet getRecordSet()
    {
        return copyTo(new com.wellebex.armo.protocol.dataset.common.impl.RecordSet(), false);
    }
}
