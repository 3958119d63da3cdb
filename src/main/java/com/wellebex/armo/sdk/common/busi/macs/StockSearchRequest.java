package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * StockSearchRequest
 */
public class StockSearchRequest extends TradePacket
{
    public StockSearchRequest()
    {
    }

    public StockSearchRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockSearchRequest(byte[] data)
    {
        super(data);
    }

    public String getMarketType()
    {
        return getString("market_type");
    }

    public String getStockCode()
    {
        return getString("stock_code");
    }

    public String getStockName()
    {
        return getString("stock_name");
    }

    public void setKeyword(String value)
    {
        put("keyword", value);
    }

    public void setMarketType(long value)
    {
        put("market_type", String.valueOf(value));
    }

    public void setMaxCount(int value)
    {
        put("max_count", String.valueOf(value));
    }
}
