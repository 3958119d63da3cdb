/*
 * Shared number formats for quote values: whole shares, money with thousands separators
 * (1234567.891 becomes 1,234,567.89), and a price format per code taken from QuoteTool.
 */
package com.wellebex.armo.sdk.common.model.quote;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

import java.text.DecimalFormat;

/**
 * 行情数值格式
 */
public class QuoteFormats
{
    /**
     * DecimalFormat is not synchronized, so threads sharing these instances must take turns.
     */
    public static final DecimalFormat shareFormat = new DecimalFormat("0");

    public static final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    public static DecimalFormat getFormat(CodeInfo code)
    {
        return QuoteTool.getPriceFormat(code);
    }
}
