/*
 * Bank query packet for function 452 on BankQueryPacket; the no-arg constructor presets type 103
 * and that id, while the other two pass caller values or raw bytes up.
 */
package com.wellebex.armo.sdk.common.business.trade.direct;

import com.wellebex.armo.sdk.common.business.bank.BankQueryPacket;

/**
 * 交易报文 (功能号 452)
 */
public class DirectBankQuery extends BankQueryPacket
{
    public static final int FUNCTION_ID = 452;

    public DirectBankQuery()
    {
        super(103, FUNCTION_ID);
    }

    public DirectBankQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public DirectBankQuery(byte[] data)
    {
        super(data);
    }
}
