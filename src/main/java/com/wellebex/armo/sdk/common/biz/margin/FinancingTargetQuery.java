/*
 * Trade request for function 715. The no-arg constructor fills in type 103 and this id; the other
 * constructors take type and function id from the caller or from a buffer.
 */
package com.wellebex.armo.sdk.common.biz.margin;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 715)
 */
public class FinancingTargetQuery extends TradePacket
{
    public static final int FUNCTION_ID = 715;

    public FinancingTargetQuery()
    {
        super(103, FUNCTION_ID);
    }

    public FinancingTargetQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public FinancingTargetQuery(byte[] data)
    {
        super(data);
    }
}
