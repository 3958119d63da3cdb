/*
 * Five-level packet for function 554 that builds on FiveInfoPacket. The no-argument constructor
 * sets type 104 and this id in place of 553.
 */
package com.wellebex.armo.sdk.common.packet.quote.hk;

import com.wellebex.armo.sdk.common.packet.quote.detail.FiveInfoPacket;

/**
 * 港股五档行情 (功能号 554)
 */
public class HkFiveInfoPacket extends FiveInfoPacket
{
    public static final int FUNCTION_ID = 554;

    public HkFiveInfoPacket()
    {
        super(104, FUNCTION_ID);
    }

    public HkFiveInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HkFiveInfoPacket(byte[] data)
    {
        super(data);
    }
}
