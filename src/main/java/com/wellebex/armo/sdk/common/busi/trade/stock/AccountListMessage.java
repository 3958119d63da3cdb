package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * AccountListMessage
 */
public class AccountListMessage extends TradePacket
{
    public AccountListMessage()
    {
    }

    public AccountListMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public AccountListMessage(byte[] data)
    {
        super(data);
    }
}
