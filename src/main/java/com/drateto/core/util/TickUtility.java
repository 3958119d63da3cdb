package com.drateto.core.util;

/**
 * Names the side that started a trade tick: "1" buyer (B), "2" seller (S), anything else none.
 */
public class TickUtility {

    public static String getString(String source) {
        if ("1".equals(source)) return "B";
        if ("2".equals(source)) return "S";
        return "";
    }
}
