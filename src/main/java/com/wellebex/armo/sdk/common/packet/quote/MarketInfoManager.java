/*
 * Eagerly built singleton that passes each code type straight to the static MarketInfo.get.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

/**
 * 市场信息管理
 */
public class MarketInfoManager
{
    private static final MarketInfoManager INSTANCE = new MarketInfoManager();

    public static MarketInfoManager getInstance()
    {
        return INSTANCE;
    }

    public MarketInfo getMarketInfo(int codeType)
    {
        return MarketInfo.get(codeType);
    }
}
