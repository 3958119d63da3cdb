package com.wellebex.armo.sdk.common.business.bank;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 452)
 */
public class BankQueryPacket extends TradePacket
{
    public static final int FUNCTION_ID = 452;

    public BankQueryPacket()
    {
        super(103, FUNCTION_ID);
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
