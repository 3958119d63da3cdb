package com.wellebex.winner.application.hsactivity.quote.colligate;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Market values with units (万 / 亿); "--" for none.
 */
public final class MarketValueFormatter {
    private MarketValueFormatter() {
    }

    public static String format(float value) {
        return value <= 0 || Float.isNaN(value) ? "--" : ButtonStyler.formatWithUnit(String.valueOf(value), 2, false);
    }
}
