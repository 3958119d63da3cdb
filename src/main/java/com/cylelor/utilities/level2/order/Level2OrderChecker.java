/*
 * Shows a reminder at most once per calendar day when the latest level-2 order ends within
 * NOTICE_DAYS days. check() gets the end date from OrderManager and turns the gap into whole days,
 * then stores today in private preferences before it shows a long toast, so a second call on the
 * same day stays silent.
 */
package com.cylelor.utilities.level2.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Tells the user, once a day, that his level-2 service ends within a week.
 */
public class Level2OrderChecker {
    private static final long NOTICE_DAYS = 7;
    private static final String PREFS = "com.cylelor.utilities.level2.order";

    private final Context context;

    private Level2OrderChecker(Context context) {
        this.context = context;
    }

    public static Level2OrderChecker getInstance(Context context) {
        return new Level2OrderChecker(context);
    }

    public void check() {
        Date end = OrderManager.getInstance(context).getLatestEndDate();
        if (end == null) {
            return;
        }
        // toDays truncates toward zero, so an end 12 hours ahead gives 0 and an end 12 hours past
        // also gives 0. In both cases the notice still shows.
        long days = TimeUnit.MILLISECONDS.toDays(end.getTime() - System.currentTimeMillis());
        if (days < 0 || days > NOTICE_DAYS) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (today.equals(prefs.getString("noticed", null))) {
            return;
        }
        prefs.edit().putString("noticed", today).apply();
        Toast.makeText(context, "\u60a8\u7684Level-2\u884c\u60c5\u670d\u52a1\u5c06\u4e8e" + days
                + "\u5929\u540e\u5230\u671f", Toast.LENGTH_LONG).show();
    }
}
