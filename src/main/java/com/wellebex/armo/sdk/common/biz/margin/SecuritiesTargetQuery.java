package com.wellebex.armo.sdk.common.biz.margin;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * SecuritiesTargetQuery
 */
public class SecuritiesTargetQuery extends TradePacket
{
    public SecuritiesTargetQuery()
    {
    }

    public SecuritiesTargetQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public SecuritiesTargetQuery(byte[] data)
    {
        super(data);
    }

    public void setStockCode(String value)
    {
        put("stock_code", value);
    }
}
