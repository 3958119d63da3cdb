package com.wellebex.armo.sdk.common.biz.margin;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * FinancingTargetQuery
 */
public class FinancingTargetQuery extends TradePacket
{
    public FinancingTargetQuery()
    {
    }

    public FinancingTargetQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public FinancingTargetQuery(byte[] data)
    {
        super(data);
    }

    public void setStockCode(String value)
    {
        put("stock_code", value);
    }
}
