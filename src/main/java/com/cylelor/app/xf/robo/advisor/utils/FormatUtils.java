package com.cylelor.app.xf.robo.advisor.utils;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;

/** Reads amounts typed by the user and writes yields and balances for display. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** The amount in text such as "10,000.5"; 0 when it is empty or not a number. */
    public static double parseBalance(String text) {
        if (text == null) {
            return 0;
        }
        String plain = text.replace(",", "").trim();
        if (plain.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(plain);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A yearly yield ratio as signed percent text, e.g. 0.1234 gives "+12.34%". */
    public static String formatYield(double yield) {
        return RoboAdvisorUtils.formatSignedPercentText(yield);
    }

    /** A balance as a whole grouped amount, e.g. 10000 gives "10,000". */
    public static String formatBalance(double balance) {
        return RoboAdvisorUtils.formatAmountNoDecimals(balance);
    }
}
