/*
 * Typed reader for a function 5811 quote reply built on QuoteRecordSet. Most getters read one
 * named field of the current record, and a few derive display text from them. The derived
 * turnover, amplitude and volume-ratio methods take the missing reference value as an argument and
 * return "--" when it is zero or negative. getRecord, getRecordData and getQuoteData are
 * interchangeable, and each returns getRecords().
 */
package com.wellebex.armo.sdk.common.business.quote.request;

import com.wellebex.armo.sdk.common.business.quote.QuoteRecordSet;

/**
 * 行情字段请求与键值应答 (功能号 5811)
 */
public class QuoteRequest2 extends QuoteRecordSet
{
    public static final int FUNCTION_ID = 5811;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5811.
     */
    public QuoteRequest2()
    {
        super(104, FUNCTION_ID);
    }

    public QuoteRequest2(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteRequest2(byte[] data)
    {
        super(data);
    }

    public long getBuyVolume()
    {
        return getLong("buy_volume");
    }

    public float getCirculationCapital()
    {
        return getFloat("circulation_capital");
    }

    public float getDividend()
    {
        return getFloat("dividend");
    }

    public float getDividendYield()
    {
        return getFloat("dividend_yield");
    }

    /**
     * Limit prices come from several distinct keys (down_limit_price, limit_down_price,
     * lower_limit_price, futures_lower_limit and their upper counterparts); they are not aliases,
     * so each getter reads only its own field.
     */
    public float getDownLimitPrice()
    {
        return getFloat("down_limit_price");
    }

    public float getEarnings()
    {
        return getFloat("earnings");
    }

    public float getEarningsPerShare()
    {
        return getFloat("earnings_per_share");
    }

    public String getEnglishName()
    {
        return getString("english_name");
    }

    public long getFloatShares()
    {
        return getLong("float_shares");
    }

    public float getFuturesLowerLimit()
    {
        return getFloat("futures_lower_limit");
    }

    public float getFuturesUpperLimit()
    {
        return getFloat("futures_upper_limit");
    }

    public float getGrowthRate()
    {
        return getFloat("growth_rate");
    }

    public float getLatestPrice()
    {
        return getFloat("latest_price");
    }

    public float getLimitDownPrice()
    {
        return getFloat("limit_down_price");
    }

    public float getLimitUpPrice()
    {
        return getFloat("limit_up_price");
    }

    public long getListedFloatShares()
    {
        return getLong("listed_float_shares");
    }

    public int getLotSize()
    {
        return getInt("lot_size");
    }

    public float getLowerLimitPrice()
    {
        return getFloat("lower_limit_price");
    }

    public float getMarketValue()
    {
        return getFloat("market_value");
    }

    public float getNetAssetPerShare()
    {
        return getFloat("net_asset_per_share");
    }

    public float getNetValue()
    {
        return getFloat("net_value");
    }

    /**
     * Redeclares QuoteRecordSet's getter with the same key; pre_close_price and prev_close_price
     * below are separate keys.
     */
    public float getNewPrice()
    {
        return getFloat("new_price");
    }

    public int getOpenInterest()
    {
        return getInt("open_interest");
    }

    public float getPreClosePrice()
    {
        return getFloat("pre_close_price");
    }

    public float getPrevClosePrice()
    {
        return getFloat("prev_close_price");
    }

    public float getPrice()
    {
        return getFloat("price");
    }

    public float getPrimaryPrice()
    {
        return getFloat("primary_price");
    }

    public float getSecondaryPrice()
    {
        return getFloat("secondary_price");
    }

    public long getStockFlag()
    {
        return getLong("stock_flag");
    }

    public String getStockLayer()
    {
        return getString("stock_layer");
    }

    public String getStockName()
    {
        return getString("stock_name");
    }

    public String getStockStatus()
    {
        return getString("stock_status");
    }

    public String getStopFlag()
    {
        return getString("stop_flag");
    }

    public float getTotalCapital()
    {
        return getFloat("total_capital");
    }

    public long getTotalFloatShares()
    {
        return getLong("total_float_shares");
    }

    public long getTotalShares()
    {
        return getLong("total_shares");
    }

    public long getTotalVolume()
    {
        return getLong("total_volume");
    }

    public String getTradeFlag()
    {
        return getString("trade_flag");
    }

    public int getTradeStatus()
    {
        return getInt("trade_status");
    }

    public int getTransferType()
    {
        return getInt("transfer_type");
    }

    public float getUpLimitPrice()
    {
        return getFloat("up_limit_price");
    }

    public long getUpdateTime()
    {
        return getLong("update_time");
    }

    public float getUpperLimitPrice()
    {
        return getFloat("upper_limit_price");
    }

    /** K线字段 */
    public float getOpenPrice() { return getFloat("open_price"); }
    /**
     * Each Str variant reads the same key as its numeric partner through getString, giving the
     * field's text rather than a reformatted number.
     */
    public String getOpenPriceStr() { return getString("open_price"); }
    public float getMaxPrice() { return getFloat("max_price"); }
    public String getMaxPriceStr() { return getString("max_price"); }
    public float getMinPrice() { return getFloat("min_price"); }
    public String getMinPriceStr() { return getString("min_price"); }
    public long getVolume() { return getLong("volume"); }
    public String getTurnoverRateStr() { return getString("turnover_rate"); }
    public String getAmountStr() { return getString("amount"); }
    public String getAmplitudeStr() { return getString("amplitude"); }
    public long getTotalHands() { return getLong("total_hands"); }
    public String getTotalHandsStr() { return getString("total_hands"); }
    public String getPrevSettlementPriceStr() { return getString("prev_settlement_price"); }

    /** 期权信息(当前行) */
    public com.wellebex.armo.model.OptionInfo getOptionInfo()
    {
        // Passes a new OptionInfo to the inherited copyTo on every call and returns what copyTo
        // returns.
        return copyTo(new com.wellebex.armo.model.OptionInfo(), true);
    }

    /** 换手率, e.g. "1.09%": from the circulating shares when they are known, else as the quote gives it */
    public String getTurnoverRate(float circulatingShares)
    {
        // Uses the quote's own turnover_rate text only when no positive share count is given and
        // that text is non-empty. With a positive count it always computes the rate, and with
        // neither it yields "--".
        String given = getTurnoverRateStr();
        return circulatingShares <= 0 && given != null && !given.isEmpty() ? given : getTurnoverRateText(circulatingShares);
    }

    /**
     * Unlike getTurnoverRate, never falls back to the quote's turnover_rate text.
     */
    public String getTurnoverRatio(float circulatingShares)
    {
        return getTurnoverRateText(circulatingShares);
    }

    public String getTurnoverRateText(float circulatingShares)
    {
        // Example: a total volume of 10900 over 1000000 circulating shares gives 10900 * 100 /
        // 1000000 = 1.09, formatted as "1.09%". Locale.US keeps the point as the decimal separator
        // whatever the default locale.
        return circulatingShares <= 0 ? "--" : String.format(java.util.Locale.US, "%.2f%%", getTotalVolume() * 100f / circulatingShares);
    }

    /** 振幅(%) */
    public String getAmplitude(float preClose)
    {
        // Reads high_price and low_price directly, not max_price and min_price. Example: high
        // 10.5, low 10.0 and a previous close of 10.0 give 0.5 * 100 / 10 = "5.00", with no
        // percent sign, unlike the turnover text.
        return preClose <= 0 ? "--" : String.format(java.util.Locale.US, "%.2f", (getFloat("high_price") - getFloat("low_price")) * 100f / preClose);
    }

    /** 量比 */
    public String getVolumeRatio(long averageVolume)
    {
        // The volume is cast to float before dividing so the ratio keeps its fraction: 30000 over
        // an average of 12000 gives "2.50".
        return averageVolume <= 0 ? "--" : String.format(java.util.Locale.US, "%.2f", (float) getTotalVolume() / averageVolume);
    }

    /** 数据行, 无数据时为 null */
    public java.util.List<java.util.Map<String, String>> getRecord()
    {
        return getRecords();
    }

    public java.util.List<java.util.Map<String, String>> getRecordData()
    {
        return getRecords();
    }

    public java.util.List<java.util.Map<String, String>> getQuoteData()
    {
        return getRecords();
    }
}
