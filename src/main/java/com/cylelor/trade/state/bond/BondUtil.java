package com.cylelor.trade.state.bond;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Number, date and interest helpers of the bond reverse repo screens.
 */
public class BondUtil {
    public static final int COLOR_UP = Color.parseColor("#f21612");
    public static final int COLOR_DOWN = Color.parseColor("#1aa829");
    public static final int COLOR_EVEN = Color.parseColor("#000f1a");

    /**
     * Commission rate (percent of the amount lent) charged for a lending term, by days.
     */
    public static double commissionRate(int days) {
        if (days <= 4) {
            return 0.001 * Math.max(days, 1);
        } else if (days <= 7) {
            return 0.005;
        } else if (days <= 14) {
            return 0.01;
        } else if (days <= 28) {
            return 0.02;
        }
        return 0.03;
    }

    /**
     * Money paid out for lending: the amount plus the commission of the term.
     */
    public static double calcPrincipal(double money, int termDays) {
        return BondMath.add(money, BondMath.round(BondMath.div(BondMath.mul(money, commissionRate(termDays)), 100), 2));
    }

    /**
     * Money repaid at maturity: amount × (1 + annual rate% × occupied days / 365).
     */
    public static double calcAmount(double money, double ratePercent, int days) {
        double interest = BondMath.div(BondMath.mul(BondMath.mul(money, ratePercent), days), 36500);
        return BondMath.add(money, BondMath.round(interest, 2));
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatDecimal(String value, String pattern) {
        try {
            DecimalFormat df = new DecimalFormat(pattern);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(new BigDecimal(value.trim()));
        } catch (Exception e) {
            return "--";
        }
    }

    public static String formatMoney(String value, String pattern) {
        return formatDecimal(value, pattern);
    }

    public static String formatAmount(String value, String pattern) {
        String s = formatDecimal(value, pattern);
        return "--".equals(s) ? formatDecimal("0", pattern) : s;
    }

    public static Double parseAmount(String value) {
        return toDouble(value);
    }

    /**
     * "--" for an empty, non-numeric or zero value, else the value as given.
     */
    public static String formatValue(String value) {
        if (TextUtils.isEmpty(value) || toDouble(value) == 0) {
            return "--";
        }
        return value.trim();
    }

    /**
     * A repo price (annual rate) shown with 3 decimals, "--" when there is none.
     */
    public static String formatPrice(String value) {
        return "--".equals(formatValue(value)) ? "--" : formatDecimal(value, "0.000");
    }

    /**
     * An order-book volume in lots of the given trade unit (volume per lot; none or 0 counts 1), "--" when there is none.
     */
    public static String formatVolume(String value, String unit) {
        if ("--".equals(formatValue(value))) {
            return "--";
        }
        double v = toDouble(value) / (toDouble(unit) > 0 ? toDouble(unit) : 1);
        return v >= 100000000 ? formatDecimal("" + v / 100000000, "0.00") + "亿"
                : v >= 10000 ? formatDecimal("" + v / 10000, "0.00") + "万" : formatDecimal("" + v, "0");
    }

    public static int getPriceColor(double closePrice, double price) {
        return price > closePrice ? COLOR_UP : price < closePrice ? COLOR_DOWN : COLOR_EVEN;
    }

    /**
     * Days of a term text such as "7", "7天" or "7天期"; 0 when none.
     */
    public static int parseDays(String term) {
        if (term == null) {
            return 0;
        }
        String digits = term.replaceAll("[^0-9].*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    private static Date parseDate(String date) {
        String d = date.replaceAll("[^0-9]", "");
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(d.substring(0, 8));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rewrites a date (yyyyMMdd or yyyy-MM-dd) in the pattern; the text as given when unreadable.
     */
    public static String formatDate(String date, String pattern) {
        Date d = date == null ? null : parseDate(date);
        return d == null ? (date == null ? "--" : date) : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    private static String addDays(String date, int days, String pattern) {
        Date d = parseDate(date);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    /** yyyy-MM-dd date moved by days. */
    public static String shiftDate(String date, int days) {
        return addDays(date, days, "yyyy-MM-dd");
    }

    /** yyyyMMdd date moved by days. */
    public static String offsetDate(String date, int days) {
        return addDays(date, days, "yyyyMMdd");
    }
}
