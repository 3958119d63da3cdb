/*
 * Quote packet whose default constructor passes type 104 with function 36862; the other
 * constructors take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 36862)
 */
public class QuoteComboPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 36862;

    public QuoteComboPacket()
    {
        super(104, FUNCTION_ID);
    }

    public QuoteComboPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteComboPacket(byte[] data)
    {
        super(data);
    }
}
