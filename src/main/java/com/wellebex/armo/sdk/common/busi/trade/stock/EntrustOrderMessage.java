package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 332)
 */
public class EntrustOrderMessage extends TradePacket
{
    public static final int FUNCTION_ID = 332;

    public EntrustOrderMessage()
    {
        super(103, FUNCTION_ID);
    }

    public EntrustOrderMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public EntrustOrderMessage(byte[] data)
    {
        super(data);
    }

    public void setConfirmFlag(String value)
    {
        put("confirm_flag", value);
    }

    public void setEligRiskmatchFlag(String value)
    {
        put("elig_riskmatch_flag", value);
    }

    public void setEntrustAmount(String value)
    {
        put("entrust_amount", value);
    }

    public void setEntrustBs(String value)
    {
        put("entrust_bs", value);
    }

    public void setEntrustPrice(String value)
    {
        put("entrust_price", value);
    }

    public void setEntrustProp(String value)
    {
        put("entrust_prop", value);
    }

    public void setExchangeType(String value)
    {
        put("exchange_type", value);
    }

    public void setStockAccount(String value)
    {
        put("stock_account", value);
    }

    public void setStockCode(String value)
    {
        put("stock_code", value);
    }
}
