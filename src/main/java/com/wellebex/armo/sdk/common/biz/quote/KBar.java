package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * K 线
 */
public class KBar extends QuotePacket
{
    public static final int FUNCTION_ID = 1026;

    public KBar()
    {
        super(104, FUNCTION_ID);
    }

    public KBar(int type, int functionId)
    {
        super(type, functionId);
    }

    public KBar(byte[] data)
    {
        super(data);
    }

    public long getAmount()
    {
        return getLong("amount");
    }

    public String getAmountText()
    {
        return getString("amount_text");
    }

    public float getAmplitude()
    {
        return getFloat("amplitude");
    }

    public float getBoll()
    {
        return getFloat("boll");
    }

    public float getClose()
    {
        return getFloat("close");
    }

    public String getDate()
    {
        return getString("date");
    }

    public float getFallbackOpen()
    {
        return getFloat("fallback_open");
    }

    public float getHighPrice()
    {
        return getFloat("high_price");
    }

    public float getKlineItems()
    {
        return getFloat("kline_items");
    }

    public float getLastPrice()
    {
        return getFloat("last_price");
    }

    public float getLowPrice()
    {
        return getFloat("low_price");
    }

    public float getOpen()
    {
        return getFloat("open");
    }

    public float getOpenPrice()
    {
        return getFloat("open_price");
    }

    public float getPreCloseValue()
    {
        return getFloat("pre_close_value");
    }

    public int getPriceUnit()
    {
        return getInt("price_unit");
    }

    public long getVolume()
    {
        return getLong("volume");
    }

    public float getVolumeValue()
    {
        return getFloat("volume_value");
    }

    public void setCount(int value)
    {
        put("count", String.valueOf(value));
    }

    public void setFlag(short value)
    {
        put("flag", String.valueOf(value));
    }

    public void setSubFlag(short value)
    {
        put("sub_flag", String.valueOf(value));
    }
}
