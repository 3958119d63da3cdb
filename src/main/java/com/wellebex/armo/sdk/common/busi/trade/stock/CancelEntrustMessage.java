package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * CancelEntrustMessage
 */
public class CancelEntrustMessage extends TradePacket
{
    public CancelEntrustMessage()
    {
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

    public void setExchangeType(String value)
    {
        put("exchange_type", value);
    }

    public void setStockAccount(String value)
    {
        put("stock_account", value);
    }
}
