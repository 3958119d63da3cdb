/*
 * Repo quote: a BondQuotePacket with function 5830 by default, so it shares getYieldRate.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 5830)
 */
public class RepoQuotePacket extends BondQuotePacket
{
    public static final int FUNCTION_ID = 5830;

    public RepoQuotePacket()
    {
        super(104, FUNCTION_ID);
    }

    public RepoQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RepoQuotePacket(byte[] data)
    {
        super(data);
    }
}
