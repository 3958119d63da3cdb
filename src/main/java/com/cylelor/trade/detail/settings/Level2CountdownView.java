package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelor.utilities.level2.order.OrderManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Days left of the user's Level-2 service, from the end date of the latest order. Shown only
 * for stocks with Level-2 quotes and while an order runs.
 */
public class Level2CountdownView extends TextView {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public Level2CountdownView(Context context) {
        this(context, null);
    }

    public Level2CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setCountdownEnabled(boolean enabled) {
        Date end = enabled ? OrderManager.getInstance(getContext()).getLatestEndDate() : null;
        long days = end == null ? -1 : daysUntil(end);
        if (days < 0) {
            setVisibility(GONE);
            return;
        }
        setText(days == 0 ? "Level-2行情今日到期" : "Level-2行情剩余" + days + "天");
        setVisibility(VISIBLE);
    }

    private static long daysUntil(Date end) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (end.getTime() - today.getTimeInMillis()) / DAY_MILLIS;
    }
}
