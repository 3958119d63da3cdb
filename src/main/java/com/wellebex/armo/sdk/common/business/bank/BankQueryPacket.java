/*
 * BankAccountListRecord subtype whose default constructor passes type 103 with function 452; the
 * other constructors take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.business.bank;

import com.wellebex.armo.sdk.common.packet.bank.BankAccountListRecord;

/**
 * 交易报文 (功能号 452)
 */
public class BankQueryPacket extends BankAccountListRecord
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
}
