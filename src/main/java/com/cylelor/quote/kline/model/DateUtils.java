/*
 * Static date and number helpers for the chart, each using a fresh SimpleDateFormat per call.
 * Parse or format failures are printed and turned into a fallback value, never thrown.
 * isBeforeOpen chains the others: it formats the current time as "yyyyMMdd HHmm", cuts out the
 * time part with getTimePart and turns it into a number with parseDoubleSafe.
 */
package com.cylelor.quote.kline.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Any unparsable input gives 0.0, so a caller cannot tell a real zero from a failure.
     */
    public static double parseDoubleSafe(String s) {
        double result;
        try {
            result = Double.parseDouble(s);
        } catch (Exception e) {
            result = 0.0D;
            e.printStackTrace();
        }
        return result;
    }

    public static String currentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");


        //获取当前时间

        Date date = new Date(System.currentTimeMillis());

        String today = null;
        try {
            today = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * Compares the parsed millisecond times; a ParseException leaves the result false.
     */
    public static boolean isOnOrAfter(String date1, String date2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        boolean onOrAfter = false;

        try {
            long time1 = dateFormat.parse(date1).getTime();
            long time2 = dateFormat.parse(date2).getTime();
            onOrAfter = time1 >= time2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return onOrAfter;
    }

    /**
     * Index 9 skips the eight date digits and the space of "yyyyMMdd HHmm", leaving "HHmm"; a
     * shorter string throws, and the result becomes "0".
     */
    public static String getTimePart(String s) {
        String result;
        try {
            result = s.substring(9, s.length());

        } catch (Exception e) {
            result = "0";
            e.printStackTrace();
        }
        return result;

    }

    public static boolean isBeforeOpen() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmm");//设置日期格式

        //获取当前时间
        Date date = new Date(System.currentTimeMillis());
        boolean beforeOpen = false;
        try {
            // HHmm is compared as a number: "0915" gives 915, which is at most 930, so true;
            // "0931" gives 931, so false.
            beforeOpen = parseDoubleSafe(getTimePart(df.format(date))) <= 930d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beforeOpen;

    }


}
