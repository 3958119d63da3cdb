/*
 * Holds the five-day chart's points, one list per day, with a date label for each, plus the
 * previous close, the cross line and values derived by update. update must run after the points or
 * preClose change, to refresh maxPrice, minPrice and totalVolume. clear drops the points, labels
 * and cross line, but keeps preClose and the derived values until the next update. The lists are
 * returned live, so FiveDayPresenterImpl fills them directly and must keep dayPoints and
 * dateLabels the same length.
 */
package com.cylelor.quote.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to five days of minute points, oldest first, with one date label per day. Positions of the
 * cross line count through the days in order.
 */
public class FiveDayData {
    private final List<List<TimePoint>> dayPoints = new ArrayList<List<TimePoint>>();
    private final List<String> dateLabels = new ArrayList<String>();
    private float preClose;
    private double maxPrice;
    private double minPrice;
    /**
     * Despite its name, update sets this to the largest volume of any single point, not a sum.
     */
    private long totalVolume;
    private CrossLineInfo crossLine;

    public List<List<TimePoint>> getDayPoints() {
        return dayPoints;
    }

    public List<String> getDateLabels() {
        return dateLabels;
    }

    public void clear() {
        dayPoints.clear();
        dateLabels.clear();
        // preClose survives a clear, so callers reset it themselves when the stock changes.
        crossLine = null;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public boolean isTrading() {
        for (List<TimePoint> day : dayPoints) {
            for (TimePoint point : day) {
                // Returns true as soon as any point in any day has a positive average price.
                if (point.getAveragePrice() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getPriceRange() {
        return maxPrice - minPrice;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public CrossLineInfo getCrossLine() {
        return crossLine;
    }

    public void setCrossLine(CrossLineInfo crossLine) {
        this.crossLine = crossLine;
    }

    public TimePoint getLastPoint() {
        // Walks back from the newest day and skips empty days, so the newest non-empty day
        // supplies the point.
        for (int i = dayPoints.size() - 1; i >= 0; i--) {
            List<TimePoint> day = dayPoints.get(i);
            if (!day.isEmpty()) {
                return day.get(day.size() - 1);
            }
        }
        return null;
    }

    /** The point at a position counted through all days, or null past the end. */
    public TimePoint getPointAt(int position) {
        for (List<TimePoint> day : dayPoints) {
            // With days of 3 and 4 points, position 5 passes the first day (5 >= 3), becomes 2,
            // and returns index 2 of the second day; a negative position returns null at the first
            // day.
            if (position < day.size()) {
                return position < 0 ? null : day.get(position);
            }
            position -= day.size();
        }
        return null;
    }

    public void update() {
        List<TimePoint> all = new ArrayList<TimePoint>();
        totalVolume = 0;
        for (List<TimePoint> day : dayPoints) {
            all.addAll(day);
            for (TimePoint point : day) {
                totalVolume = Math.max(totalVolume, point.getVolume());
            }
        }
        // One band over all the days together, symmetric about preClose and including average
        // prices.
        double[] band = TimeShareData.band(all, preClose, true);
        maxPrice = band[0];
        minPrice = band[1];
    }
}
