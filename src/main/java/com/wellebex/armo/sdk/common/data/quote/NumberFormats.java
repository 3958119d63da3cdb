/*
 * Shared formats for indicator values: two decimals, or a percent that multiplies by 100, so
 * 0.1234 becomes 12.34%.
 */
package com.wellebex.armo.sdk.common.data.quote;

import java.text.DecimalFormat;

/**
 * 指标数值格式
 */
public class NumberFormats
{
    public static final DecimalFormat valueFormat = new DecimalFormat("0.00");

    public static final DecimalFormat ratioFormat = new DecimalFormat("0.00%");
}
