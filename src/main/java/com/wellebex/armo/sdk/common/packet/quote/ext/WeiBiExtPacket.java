/*
 * Packet for function 556 that takes all its behaviour from OrderBookExt. The no-argument
 * constructor sets type 104 and this id; the other two forward their arguments unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote.ext;

import com.wellebex.armo.sdk.common.business.quote.ext.OrderBookExt;

/**
 * 扩展委比行情 (功能号 556)
 */
public class WeiBiExtPacket extends OrderBookExt
{
    public static final int FUNCTION_ID = 556;

    public WeiBiExtPacket()
    {
        super(104, FUNCTION_ID);
    }

    public WeiBiExtPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public WeiBiExtPacket(byte[] data)
    {
        super(data);
    }
}
