package com.cylelor.trade.state.bond;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the repo screens are compared as yyyyMMdd digits, whatever separators they carry.
 */
public class BondDateUtil {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }

    /**
     * True while the settle date is today or later, i.e. the lent money is not back yet.
     */
    public static boolean checkDate(String settleDate, String today) {
        String s = digits(settleDate), t = digits(today);
        if (s.length() != 8 || t.length() != 8) {
            return false;
        }
        return s.compareTo(t) >= 0;
    }

    public static boolean isSameDay(String date, String other) {
        String s = digits(date);
        return s.length() == 8 && TextUtils.equals(s, digits(other));
    }

    /**
     * Rounds a numeric text half-up to the given places; non-numeric text gives "--".
     */
    public static String round(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "--";
        }
    }

    public static String formatNumber(String value, int scale) {
        return round(value, scale);
    }
}
