/*
 * Mutable point holding a time, a float price and a volume. KBar.toPriceBar builds one for each
 * ex-rights date, with price and volume set to zero.
 */
package com.wellebex.armo.model.quote;

/**
 * 分钟/除权价格点: 时间(yyyyMMddHHmm 或 yyyyMMdd)、价格、成交量
 */
public class PriceBar
{
    /**
     * For minute periods, KBar.toPriceBar appends four zero digits, so a day value d is stored as
     * d * 10000.
     */
    private long time;

    private float price;

    private long volume;

    public PriceBar()
    {
    }

    public PriceBar(long time, float price, long volume)
    {
        this.time = time;
        this.price = price;
        this.volume = volume;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public long getVolume()
    {
        return volume;
    }

    public void setVolume(long volume)
    {
        this.volume = volume;
    }
}
