/*
 * Trade packet for function 9601 that carries bank account rows; every getter reads one string
 * field by its key, so bank, account and currency values all come back as text.
 */
package com.wellebex.armo.sdk.common.business.trade.banklist;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 9601)
 */
public class BankListQuery extends TradePacket
{
    public static final int FUNCTION_ID = 9601;

    /**
     * Preset for building a new request: type 103 and function id 9601. The other constructors
     * take caller values or raw bytes instead.
     */
    public BankListQuery()
    {
        super(103, FUNCTION_ID);
    }

    public BankListQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankListQuery(byte[] data)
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

    public String getFundAccount()
    {
        return getString("fund_account");
    }

    public String getMainAccountFlag()
    {
        return getString("main_account_flag");
    }

    public String getMoneyType()
    {
        return getString("money_type");
    }
}
