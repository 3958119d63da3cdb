/*
 * Trade request for function 716. The no-arg constructor fills in type 103 and this id; the other
 * constructors take type and function id from the caller or from a buffer.
 */
package com.wellebex.armo.sdk.common.biz.margin;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 716)
 */
public class SecuritiesTargetQuery extends TradePacket
{
    public static final int FUNCTION_ID = 716;

    public SecuritiesTargetQuery()
    {
        super(103, FUNCTION_ID);
    }

    public SecuritiesTargetQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public SecuritiesTargetQuery(byte[] data)
    {
        super(data);
    }
}
