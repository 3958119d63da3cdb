/*
 * Performs static lookups into MarketConfig's security map, which is read anew on each call. A
 * null map makes hasSecurity return false and findSecurity return null.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.sdk.common.config.market.MarketConfig;
import com.wellebex.armo.sdk.common.config.market.security.SecurityInfo;

import java.util.Map;

public class SecurityLookup {
    public static boolean hasSecurity(String key) {
        Map<String, SecurityInfo> securityMap = MarketConfig.getSecurityMap();
        return securityMap != null && securityMap.containsKey(key);
    }

    public static SecurityInfo findSecurity(String key) {
        Map<String, SecurityInfo> securityMap = MarketConfig.getSecurityMap();
        return securityMap != null ? securityMap.get(key) : null;
    }
}
