/*
 * TradeRequest for function 301; enable_amount is returned as the raw string rather than parsed,
 * so callers see null when it is missing.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeRequest;

/**
 * 可买数量 (功能号 301)
 */
public class StockBuyableAmount extends TradeRequest
{
    public static final int FUNCTION_ID = 301;

    public StockBuyableAmount()
    {
        super(103, FUNCTION_ID);
    }

    public StockBuyableAmount(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockBuyableAmount(byte[] data)
    {
        super(data);
    }

    public String getEnableAmount()
    {
        return getString("enable_amount");
    }
}
