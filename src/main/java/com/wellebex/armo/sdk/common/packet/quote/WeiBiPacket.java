/*
 * Packet for function 555 that takes all its behaviour from OrderBook. The no-argument constructor
 * sets type 104 and this id; the other two forward their arguments.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.OrderBook;

/**
 * 委比行情 (功能号 555)
 */
public class WeiBiPacket extends OrderBook
{
    public static final int FUNCTION_ID = 555;

    public WeiBiPacket()
    {
        super(104, FUNCTION_ID);
    }

    public WeiBiPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public WeiBiPacket(byte[] data)
    {
        super(data);
    }
}
