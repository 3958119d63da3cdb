/*
 * Three names for one call: each method passes the code unchanged to QuoteTool.getPriceFormat and
 * returns its result.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

import java.text.DecimalFormat;

/**
 * 价格格式
 */
public class QuoteFormatUtil
{
    public static DecimalFormat getPriceFormat(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }

    public static DecimalFormat getFormat(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }

    public static DecimalFormat getDecimalFormat(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }
}
