/*
 * Base for pushed quote data: a RealtimePacket, function 5827 by default, with getters that read
 * block_code, block_rise_code and block_rise_code_name as text and fee, real_time_chi_cang,
 * realtime_data and settlement_price as floats.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情主推数据
 */
public class PushData extends RealtimePacket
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

    public float getFee()
    {
        return getFloat("fee");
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

    /** 该代码的主推数据 */
    public com.wellebex.armo.model.quote.RealtimePushItem getRealtimePush(com.wellebex.armo.model.CodeInfo code)
    {
        // locate looks for the row of this code; a miss gives null, and a hit copies that row into
        // a new RealtimePushItem.
        return locate(code) ? copyTo(new com.wellebex.armo.model.quote.RealtimePushItem(), true) : null;
    }
}
