/*
 * Holds a shared two-decimal format and delegates per-code price formats to
 * QuoteTool.getPriceFormat.
 */
package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

import java.text.DecimalFormat;

/**
 * 价格格式
 */
public class PriceFormatter
{
    public static final DecimalFormat defaultFormat = new DecimalFormat("0.00");

    public static DecimalFormat getFormat(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }
}
