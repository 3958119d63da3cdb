/*
 * Typed view over a QuoteReply for realtime quotes. Each getter reads one named field through the
 * inherited getLong, getFloat, getInt or getString and keeps no state. BondQuoteData and
 * RepoQuoteData extend it without adding fields, so they read the same keys.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.model.quote.QuoteReply;

/**
 * 实时行情数据
 */
public class RealtimeQuoteData extends QuoteReply
{
    public RealtimeQuoteData()
    {
    }

    public RealtimeQuoteData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeQuoteData(byte[] data)
    {
        super(data);
    }

    public long getBuyOrderVolume()
    {
        return getLong("buy_order_volume");
    }

    public float getBuyPrice()
    {
        return getFloat("buy_price");
    }

    /**
     * Text and numeric forms are stored under separate keys, so buy_price_text is returned as
     * given and is not formatted here from buy_price; the same holds for every other _text getter.
     */
    public String getBuyPriceText()
    {
        return getString("buy_price_text");
    }

    public String getBuyVolumeText()
    {
        return getString("buy_volume_text");
    }

    public String getCurrentVolumeText()
    {
        return getString("current_volume_text");
    }

    public float getCurrentYield()
    {
        return getFloat("current_yield");
    }

    public int getFallCount()
    {
        return getInt("fall_count");
    }

    public float getHighPrice()
    {
        return getFloat("high_price");
    }

    public float getLowPrice()
    {
        return getFloat("low_price");
    }

    public float getOpenInterestChange()
    {
        return getFloat("open_interest_change");
    }

    public String getOpenInterestText()
    {
        return getString("open_interest_text");
    }

    /**
     * Reads prev_settlement_price, while QuoteRecordSet's settlement getter uses the different key
     * pre_settlement_price.
     */
    public float getPrevSettlementPrice()
    {
        return getFloat("prev_settlement_price");
    }

    public String getPrevSettlementText()
    {
        return getString("prev_settlement_text");
    }

    public float getPreviousYield()
    {
        return getFloat("previous_yield");
    }

    public int getRiseCount()
    {
        return getInt("rise_count");
    }

    /**
     * The sell side has both sell_order_volume and sell_volume as separate keys, while the buy
     * side here reads only buy_order_volume.
     */
    public long getSellOrderVolume()
    {
        return getLong("sell_order_volume");
    }

    public float getSellPrice()
    {
        return getFloat("sell_price");
    }

    public String getSellPriceText()
    {
        return getString("sell_price_text");
    }

    public long getSellVolume()
    {
        return getLong("sell_volume");
    }

    public String getSellVolumeText()
    {
        return getString("sell_volume_text");
    }

    public float getSettlementPrice()
    {
        return getFloat("settlement_price");
    }

    /**
     * Counts such as total_count, rise_count and fall_count are read as int, while volumes are
     * read as long.
     */
    public int getTotalCount()
    {
        return getInt("total_count");
    }

    public String getTotalVolumeText()
    {
        return getString("total_volume_text");
    }

    public int getTradingCount()
    {
        return getInt("trading_count");
    }
}
