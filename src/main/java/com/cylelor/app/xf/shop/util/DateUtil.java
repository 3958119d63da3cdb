package com.cylelor.app.xf.shop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the shop pages as yyyy-MM-dd. */
public final class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** Midnight of the date in ms; 0 when the text is not such a date. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
