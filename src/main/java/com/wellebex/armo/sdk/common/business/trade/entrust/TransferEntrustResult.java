/*
 * Trade packet on TradePacket with no fields of its own; each constructor calls the matching
 * parent constructor.
 */
package com.wellebex.armo.sdk.common.business.trade.entrust;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class TransferEntrustResult extends TradePacket
{
    public TransferEntrustResult()
    {
    }

    public TransferEntrustResult(int type, int functionId)
    {
        super(type, functionId);
    }

    public TransferEntrustResult(byte[] data)
    {
        super(data);
    }
}
