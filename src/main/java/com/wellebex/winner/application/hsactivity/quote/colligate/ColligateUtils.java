package com.wellebex.winner.application.hsactivity.quote.colligate;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Helpers of the overview panel.
 */
public final class ColligateUtils {
    private ColligateUtils() {
    }

    /** A number with thousands separators; text that is no number stays as it is. */
    public static String formatNumber(String value) {
        return ButtonStyler.formatNumber(value);
    }
}
