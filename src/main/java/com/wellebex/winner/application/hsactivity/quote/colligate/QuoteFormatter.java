package com.wellebex.winner.application.hsactivity.quote.colligate;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Amounts and profits of the position and price lists.
 */
public final class QuoteFormatter {
    private QuoteFormatter() {
    }

    public static String formatAmount(long value) {
        return ButtonStyler.formatWithUnit(String.valueOf(value), 2, true);
    }

    public static String formatAmount(String value) {
        return ButtonStyler.isNumeric(value) ? ButtonStyler.formatWithUnit(value, 2, false) : "--";
    }

    /** A profit with its sign, e.g. "+12.30". */
    public static String formatProfit(String value) {
        return ButtonStyler.isNumeric(value) ? ButtonStyler.formatValue(value) : "--";
    }
}
