package com.cylelor.quote.chart.model;

import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The trading sessions of a market's day. Sessions join at their ends, so a 121 + 121 minute day
 * has 241 slots.
 */
public class TrendData {
    private final List<TrendPoint> points = new ArrayList<TrendPoint>();

    public static TrendData forStock(StockInfo2 stock) {
        TrendData data = new TrendData();
        if (stock != null && ButtonStyler.isHkStock(stock.getCodeInfo())) {
            data.points.add(new TrendPoint(930, 1200));
            data.points.add(new TrendPoint(1300, 1600));
        } else {
            data.points.add(new TrendPoint(930, 1130));
            data.points.add(new TrendPoint(1300, 1500));
        }
        return data;
    }

    public List<TrendPoint> getPoints() {
        return points;
    }

    public int getMinuteCount() {
        int count = 1;
        for (TrendPoint point : points) {
            count += point.getSpan() - 1;
        }
        return count;
    }

    /** Slot of a time in the day, or -1 outside the sessions. */
    public int indexOf(int hhmm) {
        int base = 0;
        for (TrendPoint point : points) {
            int offset = point.offsetOf(hhmm);
            if (offset >= 0) {
                return base + offset;
            }
            base += point.getSpan() - 1;
        }
        return -1;
    }
}
