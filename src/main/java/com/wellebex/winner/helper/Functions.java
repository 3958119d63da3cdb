package com.wellebex.winner.helper;

/**
 * Small helpers of the quote lists.
 */
public final class Functions {
    private Functions() {
    }

    public static String formatStockName(String name) {
        return ButtonStyler.formatStockName(name);
    }

    /** Bonds and repos are priced per hundred. */
    public static boolean usesHundredPriceUnit(int codeType) {
        return ButtonStyler.isBondType(codeType) || ButtonStyler.isAltPriceCodeType(codeType);
    }
}
