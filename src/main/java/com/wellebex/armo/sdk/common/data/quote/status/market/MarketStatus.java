/*
 * Mutable holder for a market's security count.
 */
package com.wellebex.armo.sdk.common.data.quote.status.market;

/**
 * 市场状态: 品种数
 */
public class MarketStatus
{
    public long count;

    public MarketStatus(long count)
    {
        this.count = count;
    }
}
