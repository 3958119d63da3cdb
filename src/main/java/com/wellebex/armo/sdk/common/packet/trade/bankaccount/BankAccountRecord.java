/*
 * Record that adds one string getter, "fund_account", on top of BankAccountListRecord. Every
 * constructor forwards its arguments unchanged to the parent.
 */
package com.wellebex.armo.sdk.common.packet.trade.bankaccount;

import com.wellebex.armo.sdk.common.packet.bank.BankAccountListRecord;

/**
 * 交易报文
 */
public class BankAccountRecord extends BankAccountListRecord
{
    public BankAccountRecord()
    {
    }

    public BankAccountRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankAccountRecord(byte[] data)
    {
        super(data);
    }

    public String getFundAccount()
    {
        return getString("fund_account");
    }
}
