/*
 * Quote reply packet that exposes prices, volumes and amounts by key. Many values have both a
 * numeric getter and a separate *_str key holding ready text, and the two are read on their own.
 */
package com.wellebex.armo.sdk.common.model.quote;

import com.wellebex.armo.sdk.common.business.quote.QuoteData;

/**
 * 行情应答
 */
public class QuoteReply extends QuoteData
{
    public QuoteReply()
    {
    }

    public QuoteReply(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteReply(byte[] data)
    {
        super(data);
    }

    public String getBuyPriceStr()
    {
        return getString("buy_price_str");
    }

    public long getCurrentVolume()
    {
        return getLong("current_volume");
    }

    public long getEntrustDiff()
    {
        return getLong("entrust_diff");
    }

    public String getEntrustRatio()
    {
        // A value that already ends in % is returned unchanged. Otherwise the number getFloat
        // gives for the same key is shown with two decimals, so 12.5 becomes 12.50%. Locale.US
        // keeps the decimal separator a dot.
        String v = getString("entrust_ratio");
        // Text such as "12.50%", or "--" without data.
        return v == null || v.length() == 0 ? "--" : v.endsWith("%") ? v : String.format(java.util.Locale.US, "%.2f%%", getFloat("entrust_ratio"));
    }

    public long getInsideVolume()
    {
        return getLong("inside_volume");
    }

    public String getMatchedVolumeStr()
    {
        return getString("matched_volume_str");
    }

    public float getMaxPrice()
    {
        return getFloat("max_price");
    }

    public String getMaxPriceStr()
    {
        return getString("max_price_str");
    }

    public float getMinPrice()
    {
        return getFloat("min_price");
    }

    public String getMinPriceStr()
    {
        return getString("min_price_str");
    }

    public float getOpenPrice()
    {
        return getFloat("open_price");
    }

    public long getOutsideVolume()
    {
        return getLong("outside_volume");
    }

    public String getSellPriceStr()
    {
        return getString("sell_price_str");
    }

    /**
     * The numeric and text totals come from different keys, so neither is derived from the other
     * here.
     */
    public long getTotalAmount()
    {
        return getLong("total_amount");
    }

    public String getTotalAmountStr()
    {
        return getString("total_amount_str");
    }

    public long getUnmatchedBuyVolume()
    {
        return getLong("unmatched_buy_volume");
    }

    public String getUnmatchedBuyVolumeStr()
    {
        return getString("unmatched_buy_volume_str");
    }

    public long getUnmatchedSellVolume()
    {
        return getLong("unmatched_sell_volume");
    }

    public String getUnmatchedSellVolumeStr()
    {
        return getString("unmatched_sell_volume_str");
    }
}
