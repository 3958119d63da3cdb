/*
 * Gives typed read access to a bank-account list record. Each getter returns getString of one
 * named field, such as bank_account or money_type, taken from the TradePacket base. The
 * constructors start an empty packet, one with a given type and function id, or one built from
 * received bytes.
 */
package com.wellebex.armo.sdk.common.packet.bank;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class BankAccountListRecord extends TradePacket
{
    public BankAccountListRecord()
    {
    }

    public BankAccountListRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankAccountListRecord(byte[] data)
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

    public String getBankPasswordRequire()
    {
        return getString("bank_password_require");
    }

    public String getMoneyType()
    {
        return getString("money_type");
    }

    public String getShowPassword()
    {
        return getString("show_password");
    }
}
