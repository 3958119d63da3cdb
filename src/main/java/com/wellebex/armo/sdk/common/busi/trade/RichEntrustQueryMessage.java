/*
 * Trade packet for function 401 that can expose its contents as a separate RecordSet.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 401)
 */
public class RichEntrustQueryMessage extends TradePacket
{
    public static final int FUNCTION_ID = 401;

    public RichEntrustQueryMessage()
    {
        super(103, FUNCTION_ID);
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
        // Copies the header numbers, the codes and every row into new maps, so edits to the
        // RecordSet's rows leave this packet's rows untouched.
        return copyTo(new com.wellebex.armo.protocol.dataset.common.impl.RecordSet(), false);
    }
}
