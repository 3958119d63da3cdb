/*
 * Trade packet for function 332 whose only setter stores the entrust direction as text in the
 * current row; the default constructor passes type 103.
 */
package com.wellebex.armo.sdk.common.busi.trade.transfer;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 332)
 */
public class FundsSellReq extends TradePacket
{
    public static final int FUNCTION_ID = 332;

    public FundsSellReq()
    {
        super(103, FUNCTION_ID);
    }

    public FundsSellReq(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundsSellReq(byte[] data)
    {
        super(data);
    }

    public void setEntrustDirection(String value)
    {
        put("entrust_direction", value);
    }
}
