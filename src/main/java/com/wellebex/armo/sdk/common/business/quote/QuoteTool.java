/*
 * Resolves market settings through MarketInfo and turns a code's decimal count into a
 * DecimalFormat. getInstance and getStockTypeManager both return the one shared instance, while
 * the static format methods need no instance. getPriceFormat builds on getPriceFormatType, which
 * falls back to two decimals for a null code.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;

import java.text.DecimalFormat;

/**
 * 行情工具: 价格格式与市场信息
 */
public class QuoteTool
{
    private static final QuoteTool INSTANCE = new QuoteTool();

    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    public static final DecimalFormat interestFormat = new DecimalFormat("0.000");

    public static QuoteTool getInstance()
    {
        return INSTANCE;
    }

    public MarketInfo getMarketInfo(int codeType)
    {
        return MarketInfo.get(codeType);
    }

    public static QuoteTool getStockTypeManager()
    {
        return INSTANCE;
    }

    /**
     * Wraps a new StockTypeInfo around the MarketInfo for the code type on every call.
     */
    public com.wellebex.armo.sdk.common.busi.quote.stock.type.StockTypeInfo getStockType(int codeType)
    {
        return new com.wellebex.armo.sdk.common.busi.quote.stock.type.StockTypeInfo(MarketInfo.get(codeType));
    }

    /** 价格小数位数 */
    public static int getPriceFormatType(CodeInfo code)
    {
        // A non-null code always goes through MarketInfo.get, which never returns null because it
        // generates and caches a default for unknown types.
        return code == null ? 2 : MarketInfo.get(code.getCodeType()).decimal;
    }

    public static DecimalFormat getPriceFormat(CodeInfo code)
    {
        int n = getPriceFormatType(code);
        // The pattern is "0" plus a point and n zeros: n = 3 gives "0.000", while n = 0 or a
        // negative n gives "0" with no point.
        StringBuilder p = new StringBuilder("0");
        if (n > 0)
        {
            p.append('.');
            for (int i = 0; i < n; i++)
            {
                p.append('0');
            }
        }
        return new DecimalFormat(p.toString());
    }

    /**
     * Same result as getPriceFormat, with a new DecimalFormat built on each call.
     */
    public static DecimalFormat getDecimalFormat(CodeInfo code)
    {
        return getPriceFormat(code);
    }
}
