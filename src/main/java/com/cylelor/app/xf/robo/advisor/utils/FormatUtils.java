package com.cylelor.app.xf.robo.advisor.utils;

/** Reads amounts typed by the user. */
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
}
