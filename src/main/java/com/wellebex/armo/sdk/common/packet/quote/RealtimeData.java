package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class RealtimeData extends QuotePacket
{
    public RealtimeData()
    {
    }

    public RealtimeData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeData(byte[] data)
    {
        super(data);
    }

    /** The pushed new price as sent (field 49, in the market's price unit); the screens divide it. */
    @Override
    public float getNewPrice()
    {
        return getFloat("f49");
    }

    public String getEntrustRatio()
    {
        String v = getString("entrust_ratio");
        // Text such as "12.50%", or "--" without data.
        return v == null || v.length() == 0 ? "--" : v.endsWith("%") ? v : String.format(java.util.Locale.US, "%.2f%%", getFloat("entrust_ratio"));
    }

    public float getMaxPrice()
    {
        return getFloat("max_price");
    }

    public float getMinPrice()
    {
        return getFloat("min_price");
    }

    public float getOpenPrice()
    {
        return getFloat("open_price");
    }

    public long getTotalAmount()
    {
        return getLong("total_amount");
    }
}
