/*
 * Trade packet for function 2307; the default constructor passes type 103 with that function
 * number, and a received packet's system_time field is read back as raw text.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 2307)
 */
public class SystemTimeRequest extends TradePacket
{
    public static final int FUNCTION_ID = 2307;

    public SystemTimeRequest()
    {
        super(103, FUNCTION_ID);
    }

    public SystemTimeRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public SystemTimeRequest(byte[] data)
    {
        super(data);
    }

    public String getSystemTime()
    {
        return getString("system_time");
    }
}
