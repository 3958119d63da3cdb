/*
 * Static helpers that turn overview numbers into text: amounts and large values go through
 * ButtonStyler.formatWithUnit with two decimals, and percents go through a shared two-decimal
 * pattern.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import com.wellebex.winner.helper.ButtonStyler;

import java.text.DecimalFormat;

/**
 * Formats of the overview (colligate) panel: amounts with units, large values with units, percents.
 */
public final class ColligateFormatter {
    public static final DecimalFormat amountFormat = new DecimalFormat("0.00");
    public static final DecimalFormat integerFormat = new DecimalFormat("#,##0");

    private ColligateFormatter() {
    }

    public static String formatAmount(double value) {
        return ButtonStyler.formatWithUnit(String.valueOf(value), 2, true);
    }

    public static String formatLargeValue(double value) {
        // The double overload passes false as the last argument, while the long overload and
        // formatAmount pass true.
        return ButtonStyler.formatWithUnit(String.valueOf(value), 2, false);
    }

    public static String formatLargeValue(long value) {
        return ButtonStyler.formatWithUnit(String.valueOf(value), 2, true);
    }

    public static String formatPercent(float value) {
        // NaN and infinities give "--"; otherwise, for example, 3.456f gives "3.46%".
        return Float.isNaN(value) || Float.isInfinite(value) ? "--" : amountFormat.format(value) + "%";
    }
}
