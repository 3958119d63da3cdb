/*
 * Formats a nullable Float or numeric text to fixed decimals, giving "--" for null, NaN or text
 * that is no number.
 */
package com.wellebex.winner.helper;

import java.text.DecimalFormat;

/**
 * Two-decimal values, "--" for none.
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(Float value) {
        return value == null || value.isNaN() ? "--" : new DecimalFormat("0.00").format(value);
    }

    public static String formatDecimal(String value, int decimals) {
        return ButtonStyler.isNumeric(value) ? ButtonStyler.formatDecimal(decimals, value) : "--";
    }
}
