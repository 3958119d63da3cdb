package com.wellebex.winner.helper;

/**
 * Number parsing with a default for empty or bad text.
 */
public final class HsNumberUtils {
    private HsNumberUtils() {
    }

    public static int parseInt(String s, int def) {
        return ButtonStyler.parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        return ButtonStyler.parseLong(s, def);
    }
}
