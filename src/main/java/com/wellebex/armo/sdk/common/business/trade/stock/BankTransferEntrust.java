/*
 * Trade packet for function 500 that a caller fills with transfer details before sending:
 * accounts, passwords, amount, currency, direction and subsystem. Each setter stores one string
 * under its key. The no-arg constructor presets type 103 and that id.
 */
package com.wellebex.armo.sdk.common.business.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 500)
 */
public class BankTransferEntrust extends TradePacket
{
    public static final int FUNCTION_ID = 500;

    public BankTransferEntrust()
    {
        super(103, FUNCTION_ID);
    }

    public BankTransferEntrust(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankTransferEntrust(byte[] data)
    {
        super(data);
    }

    /**
     * The amount is stored as text exactly as passed; no number format or range is enforced here.
     */
    public void setAmount(String value)
    {
        put("amount", value);
    }

    public void setBankAccount(String value)
    {
        put("bank_account", value);
    }

    public void setBankNo(String value)
    {
        put("bank_no", value);
    }

    public void setBankPassword(String value)
    {
        put("bank_password", value);
    }

    public void setFundAccount(String value)
    {
        put("fund_account", value);
    }

    public void setFundPassword(String value)
    {
        put("fund_password", value);
    }

    public void setMoneyType(String value)
    {
        put("money_type", value);
    }

    /**
     * The only int setter. The number is turned into its decimal text, so 7 is stored as "7".
     */
    public void setSubSystemNo(int value)
    {
        put("sub_system_no", String.valueOf(value));
    }

    /** 转账方向: 1 银行转证券, 2 证券转银行 */
    public void setDirection(String direction)
    {
        put("transfer_direction", direction);
    }
}
