/*
 * Response packet for a stock query, with one extra reading: getCodeType takes the integer field
 * "code_type" from the ResponsePacket data. All three constructors hand their arguments straight
 * to ResponsePacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.packet.base.ResponsePacket;

/**
 * 股票查询
 */
public class StockQueryPacket extends ResponsePacket
{
    public StockQueryPacket()
    {
    }

    public StockQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockQueryPacket(byte[] data)
    {
        super(data);
    }

    public int getCodeType()
    {
        return getInt("code_type");
    }
}
