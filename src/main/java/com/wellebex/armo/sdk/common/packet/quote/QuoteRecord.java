/*
 * One quote row read field by field. Prices, change, change rate, high, low, open, previous close,
 * turnover, holdings and similar fields come back as floats; amount and volume come back as longs;
 * code, name and status come back as text. Each getter only picks the typed getter and field name,
 * so the return type chosen here decides how the field is converted.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class QuoteRecord extends QuotePacket
{
    /**
     * With no explicit super call, QuotePacket() applies, giving type 104 and function id 0.
     */
    public QuoteRecord()
    {
    }

    public QuoteRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteRecord(byte[] data)
    {
        super(data);
    }

    public long getAmount()
    {
        return getLong("amount");
    }

    public float getAskPrice()
    {
        return getFloat("ask_price");
    }

    public float getAvailable()
    {
        return getFloat("available");
    }

    public float getBidPrice()
    {
        return getFloat("bid_price");
    }

    public float getChange()
    {
        return getFloat("change");
    }

    public float getChangeRate()
    {
        return getFloat("change_rate");
    }

    public String getCode()
    {
        return getString("code");
    }

    /**
     * direction is read as a float, not as text or an int.
     */
    public float getDirection()
    {
        return getFloat("direction");
    }

    public float getHigh()
    {
        return getFloat("high");
    }

    public float getHoldings()
    {
        return getFloat("holdings");
    }

    public float getLastPrice()
    {
        return getFloat("last_price");
    }

    public float getLow()
    {
        return getFloat("low");
    }

    /**
     * market is read as a float, not as text.
     */
    public float getMarket()
    {
        return getFloat("market");
    }

    public String getName()
    {
        return getString("name");
    }

    public float getOpen()
    {
        return getFloat("open");
    }

    public float getPreClose()
    {
        return getFloat("pre_close");
    }

    public String getStatus()
    {
        return getString("status");
    }

    public float getTurnover()
    {
        return getFloat("turnover");
    }

    public long getVolume()
    {
        return getLong("volume");
    }
}
