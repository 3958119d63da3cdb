/*
 * Immutable holder that copies the price unit from a MarketInfo at construction.
 */
package com.wellebex.armo.sdk.common.busi.quote.model.price;

import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

/**
 * 价格单位
 */
public class PriceUnitInfo
{
    public final float priceUnit;

    public PriceUnitInfo(MarketInfo info)
    {
        // A null info throws NullPointerException here.
        priceUnit = info.priceUnit;
    }
}
