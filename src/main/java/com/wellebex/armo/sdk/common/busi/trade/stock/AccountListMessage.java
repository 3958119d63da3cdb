/*
 * Trade packet whose default constructor passes type 103 with function 407; the other constructors
 * take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 407)
 */
public class AccountListMessage extends TradePacket
{
    public static final int FUNCTION_ID = 407;

    public AccountListMessage()
    {
        super(103, FUNCTION_ID);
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
