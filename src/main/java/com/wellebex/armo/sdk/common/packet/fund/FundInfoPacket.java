/*
 * Fund info packet, function 651; building one from reply bytes also caches every row as a
 * FundItem in FundDataManager.
 */
package com.wellebex.armo.sdk.common.packet.fund;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 基金信息 (功能号 651)
 */
public class FundInfoPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 651;

    public FundInfoPacket()
    {
        super(104, FUNCTION_ID);
    }

    public FundInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundInfoPacket(byte[] data)
    {
        super(data);
        // setIndex selects row i, and copyTo then reads that row into a fresh FundItem.
        for (int i = 0; i < getRowCount(); i++)
        {
            setIndex(i);
            com.wellebex.armo.sdk.common.packet.fund.FundDataManager.put(copyTo(new com.wellebex.armo.sdk.common.packet.fund.model.FundItem(), true));
        }
        // Puts the cursor back on row 0 after the loop has moved it to the last row.
        setIndex(0);
    }
}
