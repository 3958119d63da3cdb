/*
 * Immutable copy of a MarketInfo's code type, price unit and decimal count, taken once at
 * construction, so later changes to the info are not seen.
 */
package com.wellebex.armo.sdk.common.busi.quote.stock.type;

import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

/**
 * 证券类别信息
 */
public class StockTypeInfo
{
    public final int codeType;

    public final float priceUnit;

    public final int decimal;

    public StockTypeInfo(MarketInfo info)
    {
        codeType = info.codeType;
        priceUnit = info.priceUnit;
        decimal = info.decimal;
    }
}
