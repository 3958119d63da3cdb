package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.a.h.ad;

/**
 * 行情主推数据
 */
public class PushData extends ad
{
    public PushData()
    {
    }

    public PushData(int type, int functionId)
    {
        super(type, functionId);
    }

    public PushData(byte[] data)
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

    public String getBlockCode()
    {
        return getString("block_code");
    }

    public String getBlockRiseCode()
    {
        return getString("block_rise_code");
    }

    public String getBlockRiseCodeName()
    {
        return getString("block_rise_code_name");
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

    public float getDirection()
    {
        return getFloat("direction");
    }

    public float getFee()
    {
        return getFloat("fee");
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

    public float getRealTimeChiCang()
    {
        return getFloat("real_time_chi_cang");
    }

    public float getRealtimeData()
    {
        return getFloat("realtime_data");
    }

    public float getSettlementPrice()
    {
        return getFloat("settlement_price");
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

    /** 该代码的主推数据 */
    public com.wellebex.armo.model.quote.RealtimePushItem getRealtimePush(com.wellebex.armo.model.CodeInfo code)
    {
        return locate(code) ? copyTo(new com.wellebex.armo.model.quote.RealtimePushItem(), true) : null;
    }
}
