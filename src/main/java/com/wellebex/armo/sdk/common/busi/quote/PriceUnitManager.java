/*
 * Singleton that builds a fresh PriceUnitInfo on each call from the MarketInfo returned for a code
 * type.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.model.price.PriceUnitInfo;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

/**
 * 价格单位管理
 */
public class PriceUnitManager
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PriceUnitManager INSTANCE = new PriceUnitManager();

    public static PriceUnitManager getInstance()
    {
        return INSTANCE;
    }

    public PriceUnitInfo getPriceUnitInfo(int codeType)
    {
        return new PriceUnitInfo(MarketInfo.get(codeType));
    }
}
