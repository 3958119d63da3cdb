/*
 * Trade record that reads one row of a bank list: bank account, name and number, default flag,
 * fund account and money type. Each getter returns the stored string for its key with no
 * conversion or checking, so a flag is returned as text, not as a boolean.
 */
package com.wellebex.armo.sdk.common.packet.trade.transfer;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class BankListRecord extends TradePacket
{
    public BankListRecord()
    {
    }

    public BankListRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankListRecord(byte[] data)
    {
        super(data);
    }

    public String getBankAccount()
    {
        return getString("bank_account");
    }

    public String getBankName()
    {
        return getString("bank_name");
    }

    public String getBankNo()
    {
        return getString("bank_no");
    }

    public String getDefaultFlag()
    {
        return getString("default_flag");
    }

    public String getFundAccount()
    {
        return getString("fund_account");
    }

    public String getMoneyType()
    {
        return getString("money_type");
    }
}
