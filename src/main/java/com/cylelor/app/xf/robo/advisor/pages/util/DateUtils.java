/*
 * Static helpers that turn yyyy-MM-dd strings into day counts or millisecond bounds, build dates
 * relative to today, and format numbers to two or three decimals. Each method that parses or
 * formats creates its own SimpleDateFormat or DecimalFormat, so no formatter is shared between
 * calls. Date parse failures are logged through LogUtils and replaced by a fallback value instead
 * of being thrown, while the number methods pass text straight to the Java parsers, which throw on
 * bad input.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.text.TextUtils;

import com.cylelor.utilities.log.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date工具类
 */
public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private DateUtils() {

    }

    /**
     * 精确计算两个日期时间间隔对应天数,时间间隔小于1天的返回0
     *
     * @param startStr 开始时间,格式2015-01-01
     * @param endStr   结束时间,格式2015-01-02
     * @return 2015-01-02 23:59:59 - 2015-01-01 00:00:00 = 1, 2015-01-03 00:01:00 - 2015-01-01 00:00:00 = 2
     */
    public static int daysBetween(String startStr, String endStr) {
        long start = 0, end = 0;
        // Both dates are parsed in UTC, so the difference is a whole number of days unaffected by
        // daylight-saving shifts; e.g. 2015-01-01 to 2015-01-03 is 172800000 ms, which divided by
        // 86400000 gives 2.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(format.parse(startStr));
            start = startDate.getTimeInMillis();
            startDate.setTime(format.parse(endStr));
            end = startDate.getTimeInMillis();
        } catch (ParseException e) {
            // On a parse error the values not yet set stay 0: if the start fails both are 0 and
            // the result is 0; if only the end fails, end is 0 and the result is negative.
            LogUtils.error(TAG, e.getMessage(), e);
        }
        // Integer division truncates toward zero, so a start later than the end gives a negative
        // count.
        return Integer.parseInt(String.valueOf((end - start) / (1000 * 60 * 60 * 24)));
    }

    /**
     * 今日结束时间毫秒数
     *
     * @return 23:59:59 999
     */
    public static long getTodayEndMillis() {
        Calendar currentDate = Calendar.getInstance();
        // Uses the device's default time zone, unlike daysBetween, so this is the last millisecond
        // of today in local time.
        currentDate.set(Calendar.HOUR_OF_DAY, 23);
        currentDate.set(Calendar.MINUTE, 59);
        currentDate.set(Calendar.SECOND, 59);
        currentDate.set(Calendar.MILLISECOND, 999);
        return currentDate.getTimeInMillis();
    }

    /**
     * 相对于当前时间days对应的日期,格式2016-01-01, days为0对应当天, days为正数对应过去几天前的日期, days为负数对应未来几天后的日期
     *
     * @param days 相对于当前时间天数
     */
    public static String getDaysAgoDate(int days) {
        Calendar currentDate = Calendar.getInstance();
        // The Calendar is lenient by default, so a DAY_OF_YEAR below 1 or past the year's end
        // rolls into the adjacent year; e.g. days = 5 on 3 January gives 29 December of the
        // previous year.
        currentDate.set(Calendar.DAY_OF_YEAR, currentDate.get(Calendar.DAY_OF_YEAR) - days);
        Date newDate = currentDate.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(newDate);
    }

    /**
     * 格式化时分秒
     *
     * @return HH:mm:ss
     */
    public static String formatTime(long millis) {
        // Formats in the default time zone and locale, so the same millis show different clock
        // times on devices set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * 相对于当前时间days对应的日期,格式2015-01-01 00:00:00,0点0分0秒开始
     *
     * @param days 相对于当前时间天数
     */
    public static long getDaysAgoStartMillis(int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        try {
            // The pattern stops at the day, so parse reads only the leading yyyy-MM-dd and ignores
            // the appended time, giving local midnight of that date; on failure the current
            // instant is used instead.
            date = simpleDateFormat.parse(getDaysAgoDate(days) + " 00:00:00");
        } catch (ParseException e) {
            LogUtils.error(TAG, e.getMessage(), e);
            date = new Date(System.currentTimeMillis());
        }
        return date.getTime();
    }

    public static short parseShort(String value) {
        // Empty or null input gives 0; any other text goes to Short.parseShort, which throws for
        // non-numeric or out-of-range values such as 40000.
        return TextUtils.isEmpty(value) ? 0 : Short.parseShort(value);
    }

    /**
     * 格式化数字,保留两位小数
     */
    public static String formatTwoDecimals(String percentStr) {
        String result;
        // Only the exact "--" passes through; other text is parsed as a double and printed with
        // two decimals, e.g. "3.14159" gives "3.14", with the decimal separator of the default
        // locale.
        if (TextUtils.equals(percentStr, "--")) {
            result = "--";
        } else {
            Double percent = Double.parseDouble(percentStr);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            result = decimalFormat.format(percent);
        }
        return result;
    }

    /**
     * 格式化数字,保留三位小数
     *
     * @param yieldStr 为空、0或--时返回--
     */
    public static String formatThreeDecimals(String yieldStr) {
        String result;
        // Zero is matched only as the string "0", so "0.0" is formatted as "0.000"; e.g. "2.71828"
        // gives "2.718".
        if (TextUtils.isEmpty(yieldStr) || TextUtils.equals(yieldStr, "0")
                || TextUtils.equals(yieldStr, "--")) {
            result = "--";
        } else {
            Double yield = Double.parseDouble(yieldStr);
            DecimalFormat decimalFormat = new DecimalFormat("0.000");
            result = decimalFormat.format(yield);
        }
        return result;
    }

    /**
     * 提供精确的加法运算功能
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 加法运算结果
     */
    public static double add2(double v1, double v2) {
        // Going through Double.toString makes BigDecimal use the shortest decimal form of each
        // value, so 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算功能
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 减法运算结果
     */
    public static double subtract2(double v1, double v2) {
        // Same conversion as add2; e.g. 1.0 - 0.9 gives 0.1 instead of 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 日期转毫秒数,格式2015-01-01 00:00:00,0点0分0秒开始
     *
     * @param date 日期,格式2015-01-01
     */
    public static long getStartOfDayMillis(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date newDate;
        try {
            // Parsed in the default time zone; a bad date string falls back to the current time,
            // not to midnight.
            newDate = simpleDateFormat.parse(date + " 00:00:00");
        } catch (ParseException e) {
            LogUtils.error(TAG, e.getMessage(), e);
            newDate = new Date(System.currentTimeMillis());
        }
        return newDate.getTime();
    }

    /**
     * 日期转毫秒数,格式2015-01-01 23:59:59,23点59分59秒结束
     *
     * @param date 日期,格式2015-01-01
     */
    public static long getEndOfDayMillis(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date newDate;
        try {
            // The millisecond field comes out as 0 here, whereas getTodayEndMillis sets 999.
            newDate = simpleDateFormat.parse(date + " 23:59:59");
        } catch (ParseException e) {
            LogUtils.error(TAG, e.getMessage(), e);
            newDate = new Date(System.currentTimeMillis());
        }
        return newDate.getTime();
    }
}
