/*
 * Reads a five-level quote ladder from a QuoteRecord, plus an int trade unit. Each buy and sell
 * level has a price read as float and an amount read as long, looked up by a key that ends in the
 * level number. The getters keep no state of their own and can be called in any order.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuoteRecord;

/**
 * 报价数据
 */
public class QuoteData extends QuoteRecord
{
    public QuoteData()
    {
    }

    public QuoteData(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteData(byte[] data)
    {
        super(data);
    }

    /**
     * Level n reads the key buy_amount followed by n, so getBuyAmount3 reads buy_amount3; levels
     * run from 1 to 5 because each level is its own method.
     */
    public long getBuyAmount1()
    {
        return getLong("buy_amount1");
    }

    public long getBuyAmount2()
    {
        return getLong("buy_amount2");
    }

    public long getBuyAmount3()
    {
        return getLong("buy_amount3");
    }

    public long getBuyAmount4()
    {
        return getLong("buy_amount4");
    }

    public long getBuyAmount5()
    {
        return getLong("buy_amount5");
    }

    public float getBuyPrice1()
    {
        return getFloat("buy_price1");
    }

    public float getBuyPrice2()
    {
        return getFloat("buy_price2");
    }

    public float getBuyPrice3()
    {
        return getFloat("buy_price3");
    }

    public float getBuyPrice4()
    {
        return getFloat("buy_price4");
    }

    public float getBuyPrice5()
    {
        return getFloat("buy_price5");
    }

    /**
     * The sell side mirrors the buy side key for key, with the buy_ prefix replaced by sell_.
     */
    public long getSellAmount1()
    {
        return getLong("sell_amount1");
    }

    public long getSellAmount2()
    {
        return getLong("sell_amount2");
    }

    public long getSellAmount3()
    {
        return getLong("sell_amount3");
    }

    public long getSellAmount4()
    {
        return getLong("sell_amount4");
    }

    public long getSellAmount5()
    {
        return getLong("sell_amount5");
    }

    public float getSellPrice1()
    {
        return getFloat("sell_price1");
    }

    public float getSellPrice2()
    {
        return getFloat("sell_price2");
    }

    public float getSellPrice3()
    {
        return getFloat("sell_price3");
    }

    public float getSellPrice4()
    {
        return getFloat("sell_price4");
    }

    public float getSellPrice5()
    {
        return getFloat("sell_price5");
    }

    /**
     * Read as int, unlike the long amounts.
     */
    public int getTradeUnit()
    {
        return getInt("trade_unit");
    }
}
