/*
 * Trade packet for function 304 whose only setter stores the entrust number in the current row;
 * the default constructor passes type 103.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 304)
 */
public class CancelEntrustMessage extends TradePacket
{
    public static final int FUNCTION_ID = 304;

    public CancelEntrustMessage()
    {
        super(103, FUNCTION_ID);
    }

    public CancelEntrustMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public CancelEntrustMessage(byte[] data)
    {
        super(data);
    }

    public void setEntrustNo(String value)
    {
        put("entrust_no", value);
    }
}
