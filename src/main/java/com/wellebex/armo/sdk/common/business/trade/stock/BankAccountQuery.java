/*
 * Bank account record packet whose no-arg constructor presets type 103 and function 452, the same
 * id as DirectBankQuery. It adds no fields.
 */
package com.wellebex.armo.sdk.common.business.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.bankaccount.BankAccountRecord;

/**
 * 交易报文 (功能号 452)
 */
public class BankAccountQuery extends BankAccountRecord
{
    public static final int FUNCTION_ID = 452;

    public BankAccountQuery()
    {
        super(103, FUNCTION_ID);
    }

    public BankAccountQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankAccountQuery(byte[] data)
    {
        super(data);
    }
}
