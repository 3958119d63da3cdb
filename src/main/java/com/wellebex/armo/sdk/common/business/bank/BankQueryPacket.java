package com.wellebex.armo.sdk.common.business.bank;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * BankQueryPacket
 */
public class BankQueryPacket extends TradePacket
{
    public BankQueryPacket()
    {
    }

    public BankQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankQueryPacket(byte[] data)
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
