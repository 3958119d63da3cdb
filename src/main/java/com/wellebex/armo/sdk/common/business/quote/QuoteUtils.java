/*
 * Static helpers that expose one fixed MarketInfo and a code's price decimal count, the latter
 * delegated to QuoteTool.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

/**
 * 行情工具
 */
public class QuoteUtils
{
    /**
     * Built directly rather than through MarketInfo.register, so it is not in the shared lookup
     * table; its instance lookup methods still consult that table.
     */
    private static final MarketInfo REGISTRY = new MarketInfo(0, 1000f, 2, 0f);

    /** 市场信息登记表 */
    public static MarketInfo getMarketRegistry()
    {
        return REGISTRY;
    }

    public static int getDecimalDigits(CodeInfo code)
    {
        return QuoteTool.getPriceFormatType(code);
    }
}
