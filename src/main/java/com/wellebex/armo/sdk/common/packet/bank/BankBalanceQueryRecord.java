/*
 * Reads the entrust_result and serial_no string fields of a bank balance query reply through
 * TradePacket's getString; the byte-array constructor builds it from received data.
 */
package com.wellebex.armo.sdk.common.packet.bank;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class BankBalanceQueryRecord extends TradePacket
{
    public BankBalanceQueryRecord()
    {
    }

    public BankBalanceQueryRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public BankBalanceQueryRecord(byte[] data)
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
