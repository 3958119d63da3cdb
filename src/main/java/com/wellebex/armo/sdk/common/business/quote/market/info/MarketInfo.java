/*
 * Keeps a process-wide table of MarketInfo entries keyed by code type, filled by register and by
 * get. get tries the exact code, then the code with its low byte cleared, and otherwise builds and
 * caches a default entry, so it never returns null. Both static methods lock on the class, and the
 * two instance lookups ignore their instance and use the same table.
 */
package com.wellebex.armo.sdk.common.business.quote.market.info;

import java.util.HashMap;
import java.util.Map;

/**
 * 市场信息: 价格单位(原始价格除以它得到实际价格)、小数位数、涨跌幅限制(百分比)
 */
public class MarketInfo
{
    /**
     * Read and written only inside the synchronized register and get.
     */
    private static final Map<Integer, MarketInfo> MARKETS = new HashMap<Integer, MarketInfo>();

    public final int codeType;

    public short priceUnit;

    public int decimal;

    public float limitValue;

    public MarketInfo(int codeType, float priceUnit, int decimal, float limitValue)
    {
        this.codeType = codeType;
        // The cast drops the fraction of the float argument, so 1000f is stored as 1000.
        this.priceUnit = (short) priceUnit;
        this.decimal = decimal;
        this.limitValue = limitValue;
    }

    public static synchronized void register(MarketInfo info)
    {
        // Replaces any entry with the same code type. Register market-level entries before any
        // lookup: once get has cached a default under an exact code, a later entry at the masked
        // key is never consulted for that code.
        MARKETS.put(info.codeType, info);
    }

    /**
     * 按代码类型查找, 先精确查找, 再按市场(高 8 位)查找, 再按默认规则生成
     */
    public static synchronized MarketInfo get(int codeType)
    {
        MarketInfo info = MARKETS.get(codeType);
        if (info == null)
        {
            // Masking with 0xFF00 clears the low byte, so 0x1101 falls back to an entry registered
            // at 0x1100; that hit is not cached under 0x1101.
            info = MARKETS.get(codeType & 0xFF00);
        }
        if (info == null)
        {
            // Example: 0x1101 gives market 0x1000 and kind 0x01, hence 2 decimals and a limit of
            // 10; 0x2105 gives market 0x2000, hence 3 decimals and a limit of 0.
            int market = codeType & 0xF000;
            int kind = codeType & 0xFF;
            // 港股、基金、债券、期权价格保留 3 位小数, 其余 2 位
            int decimal = market == 0x2000 || kind == 5 || kind == 6 || kind == 4 || kind == 0x0E ? 3 : 2;
            info = new MarketInfo(codeType, 1000f, decimal, market == 0x1000 ? 10f : 0f);
            // Cached under the exact code, so later calls for it return this same shared object,
            // and changes to its public fields affect every caller.
            MARKETS.put(codeType, info);
        }
        return info;
    }

    public MarketInfo findMarketInfo(int codeType)
    {
        return get(codeType);
    }

    public MarketInfo getMarketInfo(int codeType)
    {
        return get(codeType);
    }
}
