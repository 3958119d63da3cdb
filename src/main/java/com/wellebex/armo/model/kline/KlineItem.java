/*
 * Plain mutable holder for one candlestick: a date, scaled integer open, high, low and close
 * prices, and long volume and amount.
 */
package com.wellebex.armo.model.kline;

/**
 * K 线单根数据, 价格为放大后的整数(除以市场价格单位得到实际价格)
 */
public class KlineItem
{
    private long date;

    private int openPrice;

    private int maxPrice;

    private int minPrice;

    private int closePrice;

    /**
     * Volume and amount are longs so that large totals keep every digit; KBar.getKlineItems
     * truncates its parsed doubles into them.
     */
    private long volume;

    private long amount;

    public KlineItem()
    {
    }

    /**
     * Arguments come in the order date, open, high, low, close, volume, amount, which is the order
     * KBar.getKlineItems passes them.
     */
    public KlineItem(long date, int openPrice, int maxPrice, int minPrice, int closePrice, long volume, long amount)
    {
        this.date = date;
        this.openPrice = openPrice;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.closePrice = closePrice;
        this.volume = volume;
        this.amount = amount;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public int getOpenPrice()
    {
        return openPrice;
    }

    public void setOpenPrice(int openPrice)
    {
        this.openPrice = openPrice;
    }

    public int getMaxPrice()
    {
        return maxPrice;
    }

    /**
     * getHighPrice is an alias of getMaxPrice and reads the same field, so setMaxPrice changes
     * both.
     */
    public int getHighPrice()
    {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice)
    {
        this.maxPrice = maxPrice;
    }

    public int getMinPrice()
    {
        return minPrice;
    }

    /**
     * getLowPrice reads the same field as getMinPrice, so setMinPrice changes both.
     */
    public int getLowPrice()
    {
        return minPrice;
    }

    public void setMinPrice(int minPrice)
    {
        this.minPrice = minPrice;
    }

    public int getClosePrice()
    {
        return closePrice;
    }

    public void setClosePrice(int closePrice)
    {
        this.closePrice = closePrice;
    }

    public long getVolume()
    {
        return volume;
    }

    public void setVolume(long volume)
    {
        this.volume = volume;
    }

    public long getAmount()
    {
        return amount;
    }

    public void setAmount(long amount)
    {
        this.amount = amount;
    }
}
