package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeRequest;

/**
 * 可买数量 (功能号 301)
 */
public class BuyableAmountResponse extends TradeRequest
{
    public static final int FUNCTION_ID = 301;

    public BuyableAmountResponse()
    {
        super(103, FUNCTION_ID);
    }

    public BuyableAmountResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public BuyableAmountResponse(byte[] data)
    {
        super(data);
    }

    public String getDelistDate()
    {
        return getString("delist_date");
    }

    public String getEligRiskmatchFlag()
    {
        return getString("elig_riskmatch_flag");
    }

    public String getEnableAmount()
    {
        return getString("enable_amount");
    }

    public String getStockPlate()
    {
        return getString("stock_plate");
    }

    public String getWarningInfo()
    {
        return getString("warning_info");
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
