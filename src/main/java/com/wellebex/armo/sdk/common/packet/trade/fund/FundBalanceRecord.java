/*
 * Trade record that reads two fields, "entrust_result" and "serial_no", both as stored strings.
 * The no-argument constructor keeps TradePacket's default type 103 and function id 0.
 */
package com.wellebex.armo.sdk.common.packet.trade.fund;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class FundBalanceRecord extends TradePacket
{
    public FundBalanceRecord()
    {
    }

    public FundBalanceRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundBalanceRecord(byte[] data)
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
