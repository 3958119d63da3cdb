/*
 * Static table of security descriptions keyed by string, shared by the whole process.
 */
package com.wellebex.armo.sdk.common.config.market;

import com.wellebex.armo.sdk.common.config.market.security.SecurityInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 市场配置: 证券类别表(由市场初始化应答填入)
 */
public class MarketConfig
{
    private static final Map<String, SecurityInfo> SECURITIES = new ConcurrentHashMap<String, SecurityInfo>();

    /**
     * Returns the live map, so changes made through it alter the shared table.
     */
    public static Map<String, SecurityInfo> getSecurityMap()
    {
        return SECURITIES;
    }

    /**
     * A null key or value throws NullPointerException because ConcurrentHashMap rejects nulls; an
     * existing key is replaced.
     */
    public static void putSecurity(String key, SecurityInfo info)
    {
        SECURITIES.put(key, info);
    }
}
