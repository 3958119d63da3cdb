/*
 * Market count packet, function 656. Building one from reply bytes stores a MarketStatus for every
 * row, holding that row's count, in QuoteStatusCache under the row's request_id.
 */
package com.wellebex.armo.sdk.common.packet.market;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 市场品种数 (功能号 656)
 */
public class MarketCountRequest extends QuotePacket
{
    public static final int FUNCTION_ID = 656;

    public MarketCountRequest()
    {
        super(104, FUNCTION_ID);
    }

    public MarketCountRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public MarketCountRequest(byte[] data)
    {
        super(data);
        for (int i = 0; i < getRowCount(); i++)
        {
            setIndex(i);
            com.wellebex.armo.sdk.common.data.quote.QuoteStatusCache.getInstance().putMarketStatus(getInt("request_id"), new com.wellebex.armo.sdk.common.data.quote.status.market.MarketStatus(getLong("count")));
        }
        // Returns the cursor to row 0 after the loop.
        setIndex(0);
    }

    /**
     * Lets a caller choose another function id while keeping type 104.
     */
    public MarketCountRequest(int functionId)
    {
        super(104, functionId);
    }
}
