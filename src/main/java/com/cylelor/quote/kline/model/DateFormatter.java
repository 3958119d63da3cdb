package com.cylelor.quote.kline.model;

/**
 * Gives the day of a K-line date as yyyyMMdd, the form sale-point signals are keyed by. Dates of
 * minute bars (yyyyMMddHHmm) lose their time.
 */
public class DateFormatter {
    private DateFormatter() {
    }

    public static String format(long date) {
        return format(String.valueOf(date));
    }

    public static String format(String date) {
        if (date == null) {
            return "";
        }
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() > 8 ? digits.substring(0, 8) : digits;
    }
}
