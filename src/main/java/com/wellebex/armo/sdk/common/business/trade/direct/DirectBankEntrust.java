/*
 * Bank entrust packet on BankEntrustPacket with no fields of its own; the no-arg constructor only
 * calls the parent's no-arg one, so it sets no function id here.
 */
package com.wellebex.armo.sdk.common.business.trade.direct;

import com.wellebex.armo.sdk.common.business.bank.BankEntrustPacket;

/**
 * 交易报文 (功能号 500)
 */
public class DirectBankEntrust extends BankEntrustPacket
{
    public DirectBankEntrust()
    {
    }

    public DirectBankEntrust(int type, int functionId)
    {
        super(type, functionId);
    }

    public DirectBankEntrust(byte[] data)
    {
        super(data);
    }
}
