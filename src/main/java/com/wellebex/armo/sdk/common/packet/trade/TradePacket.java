/*
 * Base of the trade packets: fields are string key-value entries stored through QuoteRequest2's
 * put and read by subclasses through getString. The no-argument constructor uses type 103 and
 * function id 0, so a subclass or caller has to supply the real id. Each setter writes a single
 * key and passes the value on as given.
 */
package com.wellebex.armo.sdk.common.packet.trade;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

/**
 * 交易报文: 字段存放在数据集(键值行)中
 */
public class TradePacket extends QuoteRequest2
{
    public TradePacket()
    {
        super(103, 0);
    }

    public TradePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradePacket(byte[] data)
    {
        super(data);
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
