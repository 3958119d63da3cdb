/*
 * Trade packet for function 28340: content and entrust way are written as text into the current
 * row, and the result field is read back from a reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.record;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 适当性记录 (功能号 28340)
 */
public class SuitabilityRecordPacket extends TradePacket
{
    public static final int FUNCTION_ID = 28340;

    public SuitabilityRecordPacket()
    {
        super(103, FUNCTION_ID);
    }

    public SuitabilityRecordPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public SuitabilityRecordPacket(byte[] data)
    {
        super(data);
    }

    public String getResult()
    {
        return getString("result");
    }

    /**
     * On a packet with no rows, the first put creates row 0.
     */
    public void setContent(String value)
    {
        put("content", value);
    }

    public void setEntrustWay(String value)
    {
        put("entrust_way", value);
    }
}
