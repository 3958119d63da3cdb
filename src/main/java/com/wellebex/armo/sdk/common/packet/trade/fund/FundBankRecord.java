/*
 * Trade record that reads one bank entry of a fund account: bank account, name, number, money type
 * and password flag. Each getter returns the stored string for its key, with no conversion.
 */
package com.wellebex.armo.sdk.common.packet.trade.fund;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class FundBankRecord extends TradePacket
{
    public FundBankRecord()
    {
    }

    public FundBankRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundBankRecord(byte[] data)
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

    public String getMoneyType()
    {
        return getString("money_type");
    }

    public String getPasswordFlag()
    {
        return getString("password_flag");
    }
}
