/*
 * Trade packet built on TradePacket that adds nothing; each constructor calls the matching parent
 * constructor, so all field access is inherited.
 */
package com.wellebex.armo.sdk.common.business.record;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class KeyValueReader extends TradePacket
{
    public KeyValueReader()
    {
    }

    public KeyValueReader(int type, int functionId)
    {
        super(type, functionId);
    }

    public KeyValueReader(byte[] data)
    {
        super(data);
    }
}
