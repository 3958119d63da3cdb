/*
 * Keeps a process-wide map from fund code to FundItem; it is a ConcurrentHashMap, so reply
 * decoding can write while other threads read.
 */
package com.wellebex.armo.sdk.common.packet.fund;

import com.wellebex.armo.sdk.common.packet.fund.model.FundItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基金信息缓存(基金代码 -> 基金信息), 由基金信息应答填入
 */
public class FundDataManager
{
    private static final Map<String, FundItem> FUNDS = new ConcurrentHashMap<String, FundItem>();

    public static Map<String, FundItem> getFundMap()
    {
        return FUNDS;
    }

    /**
     * Items with a null fund code are skipped, because ConcurrentHashMap rejects null keys; a
     * repeated code replaces the earlier item.
     */
    public static void put(FundItem item)
    {
        if (item.getFundCode() != null)
        {
            FUNDS.put(item.getFundCode(), item);
        }
    }
}
