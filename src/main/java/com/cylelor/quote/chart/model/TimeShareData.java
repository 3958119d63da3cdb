/*
 * Holds the shown stock's minute points for the day, the points of an optional overlay line, both
 * previous closes, and the bands derived from them. update recomputes the stock band symmetric
 * about preClose, counting positive average prices, and the largest per-minute volume. It then
 * computes the overlay band about overlayPreClose, or about the first overlay price when there is
 * none. The lists are returned live, so the presenter changes them and then calls update.
 * hasAverage reports whether setOverlay has named an overlay.
 */
package com.cylelor.quote.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's minute points of a stock and an optional overlay line (e.g. its index). The price
 * band is symmetric about the previous close so that it sits in the middle of the chart.
 */
public class TimeShareData {
    private final List<TimePoint> points = new ArrayList<TimePoint>();
    /**
     * Points of the overlay line, which TimeSharePresenterImpl fills from a trend of a stock other
     * than the shown one.
     */
    private final List<TimePoint> avgPoints = new ArrayList<TimePoint>();
    private String overlayName;
    private float preClose;
    private float overlayPreClose;
    private double maxPrice;
    private double minPrice;
    private double avgMax;
    private double avgRange;
    /**
     * Set by update to the largest single-minute volume, not a sum.
     */
    private long totalVolume;
    private CrossLineInfo crossLine;

    public List<TimePoint> getPoints() {
        return points;
    }

    public List<TimePoint> getAvgPoints() {
        return avgPoints;
    }

    public boolean hasAverage() {
        // True once setOverlay has been given a non-null name, even while the overlay has no
        // points.
        return overlayName != null;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public void setOverlay(String name, float preClose) {
        this.overlayName = name;
        this.overlayPreClose = preClose;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public boolean isTrading() {
        for (TimePoint point : points) {
            if (point.getAveragePrice() > 0) {
                return true;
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

    public double getAvgMax() {
        return avgMax;
    }

    public double getAvgRange() {
        return avgRange;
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

    /** Recomputes the bands after the points changed. */
    public void update() {
        double[] band = band(points, preClose, true);
        maxPrice = band[0];
        minPrice = band[1];
        totalVolume = 0;
        for (TimePoint point : points) {
            totalVolume = Math.max(totalVolume, point.getVolume());
        }
        // The overlay is centered on its own previous close when positive, otherwise on its first
        // point's price, and on 0 with no points.
        float overlayBase = overlayPreClose > 0 ? overlayPreClose
                : (avgPoints.isEmpty() ? 0 : avgPoints.get(0).getPrice());
        // Overlay points count only their prices, because withAverage is false.
        double[] overlay = band(avgPoints, overlayBase, false);
        avgMax = overlay[0];
        // This is the full height of the band, twice the largest distance from the base.
        avgRange = overlay[0] - overlay[1];
    }

    /**
     * Returns {base + diff, base - diff}, where diff is the largest distance of any price from
     * base: base 10 with prices 10.2 and 9.7 gives diff 0.3 and {10.3, 9.7}.
     */
    static double[] band(List<TimePoint> points, float base, boolean withAverage) {
        double diff = 0;
        for (TimePoint point : points) {
            diff = Math.max(diff, Math.abs(point.getPrice() - base));
            // A zero average is skipped as missing, so it cannot stretch the band down to 0.
            if (withAverage && point.getAveragePrice() > 0) {
                diff = Math.max(diff, Math.abs(point.getAveragePrice() - base));
            }
        }
        if (diff == 0) {
            // With no movement, the band is kept non-zero at 1% of base, or 1 when base is 0: base
            // 10 gives {10.1, 9.9}, and an empty list on base 0 gives {1, -1}.
            diff = base == 0 ? 1 : base * 0.01;
        }
        return new double[]{base + diff, base - diff};
    }
}
