/*
 * Process-wide singleton that maps request ids to market status in a concurrent map. An entry
 * stays until a later put for the same id replaces it or clear drops everything.
 */
package com.wellebex.armo.sdk.common.data.quote;

import com.wellebex.armo.sdk.common.data.quote.status.market.MarketStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各请求号的市场状态缓存
 */
public class QuoteStatusCache
{
    private static final QuoteStatusCache INSTANCE = new QuoteStatusCache();

    private final Map<Integer, MarketStatus> statuses = new ConcurrentHashMap<Integer, MarketStatus>();

    public static QuoteStatusCache getInstance()
    {
        return INSTANCE;
    }

    public MarketStatus getMarketStatus(int requestId)
    {
        // Returns null when no status was stored for this id.
        return statuses.get(requestId);
    }

    public void putMarketStatus(int requestId, MarketStatus status)
    {
        // A null status throws NullPointerException because ConcurrentHashMap rejects null values.
        statuses.put(requestId, status);
    }

    public void clear()
    {
        statuses.clear();
    }
}
