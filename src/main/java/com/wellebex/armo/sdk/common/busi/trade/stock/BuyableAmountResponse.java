/*
 * Extends StockBuyableAmount for the same function 301, with string getters for delist date,
 * risk-match flag, stock plate and warning info.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

/**
 * 可买数量 (功能号 301)
 */
public class BuyableAmountResponse extends StockBuyableAmount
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

    /**
     * Each getter returns the raw text of the current row, or null when the key is absent.
     */
    public String getDelistDate()
    {
        return getString("delist_date");
    }

    public String getEligRiskmatchFlag()
    {
        return getString("elig_riskmatch_flag");
    }

    public String getStockPlate()
    {
        return getString("stock_plate");
    }

    public String getWarningInfo()
    {
        return getString("warning_info");
    }
}
