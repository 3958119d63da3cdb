/*
 * Trade record that reads the result of a bank transfer request: the "entrust_result" and
 * "serial_no" fields, each returned as stored strings. The no-argument constructor keeps
 * TradePacket's defaults.
 */
package com.wellebex.armo.sdk.common.packet.trade.bankaccount;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class BankBalanceRecord extends TradePacket
{
    public BankBalanceRecord()
    {
    }

    public BankBalanceRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankBalanceRecord(byte[] data)
    {
        super(data);
    }

    public String getEntrustResult()
    {
        return getString("entrust_result");
    }

    public String getSerialNo()
    {
        return getString("serial_no");
    }
}
