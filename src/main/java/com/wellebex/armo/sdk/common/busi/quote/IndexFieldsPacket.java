/*
 * Quote packet whose default constructor passes type 104 with function 5817; the other
 * constructors take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5817)
 */
public class IndexFieldsPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5817;

    public IndexFieldsPacket()
    {
        super(104, FUNCTION_ID);
    }

    public IndexFieldsPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public IndexFieldsPacket(byte[] data)
    {
        super(data);
    }
}
