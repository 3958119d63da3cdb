/*
 * Process-wide singleton, created eagerly when the class loads. Its release method empties both
 * shared market caches, the security map and the quote status cache, so data cached after that has
 * to be loaded again.
 */
package com.wellebex.armo.sdk.common.runtime;

import com.wellebex.armo.sdk.common.config.market.MarketConfig;

/**
 * SDK 运行环境
 */
public class SdkRuntime
{
    private static final SdkRuntime INSTANCE = new SdkRuntime();

    public static SdkRuntime getInstance()
    {
        return INSTANCE;
    }

    /** 释放缓存的市场数据 */
    public void release()
    {
        MarketConfig.getSecurityMap().clear();
        com.wellebex.armo.sdk.common.data.quote.QuoteStatusCache.getInstance().clear();
    }
}
