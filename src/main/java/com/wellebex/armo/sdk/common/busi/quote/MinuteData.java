/*
 * VolumeData packet for function 782 that carries a request type and can be loaded with minute
 * bars, one row per bar.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.biz.quote.VolumeData;

/**
 * 分钟数据 (功能号 782)
 */
public class MinuteData extends VolumeData
{
    public static final int FUNCTION_ID = 782;

    public MinuteData()
    {
        super(104, FUNCTION_ID);
    }

    public MinuteData(int type, int functionId)
    {
        super(type, functionId);
    }

    public MinuteData(byte[] data)
    {
        super(data);
    }

    public void setRequestType(short value)
    {
        put("request_type", String.valueOf(value));
    }

    /** 分钟数据行 */
    public void setBars(com.wellebex.armo.model.quote.PriceBar[] bars)
    {
        // Existing rows are dropped first, so the packet holds exactly the given bars; each newRow
        // makes the new row current, so the three puts after it land in that row.
        rows.clear();
        for (com.wellebex.armo.model.quote.PriceBar b : bars)
        {
            newRow();
            put("time", b.getTime());
            put("price", b.getPrice());
            put("volume", b.getVolume());
        }
    }
}
