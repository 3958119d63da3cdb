/*
 * Wraps one TimePoint, its chart position and the previous close, and turns them into display
 * strings with a DecimalFormat built from the precision. Every change getter shows "--" when
 * preClose is 0, so there is never a division by zero.
 */
package com.cylelor.quote.chart.model;

import java.text.DecimalFormat;

/**
 * The point under the cross line, with its texts formatted to the stock's precision against the
 * previous close.
 */
public class CrossLineInfo {
    private final TimePoint point;
    private final int position;
    private final float preClose;
    private final DecimalFormat format;

    public CrossLineInfo(TimePoint point, int position, float preClose, int precision) {
        this.point = point;
        this.position = position;
        this.preClose = preClose;
        // Precision 2 builds "0.00" and precision 0 leaves "0": the first extra step adds ".0" and
        // each later one adds "0".
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < precision; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        this.format = new DecimalFormat(pattern.toString());
    }

    public TimePoint getPoint() {
        return point;
    }

    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return point.getPrice();
    }

    public String getPriceText() {
        return format.format(point.getPrice());
    }

    public String getAveragePrice() {
        // An average price of zero is treated as missing.
        return point.getAveragePrice() == 0 ? "--" : format.format(point.getAveragePrice());
    }

    public int getChangeSign() {
        float change = point.getPrice() - preClose;
        // Gives 0 when there is no previous close or no move, otherwise 1 or -1: price 10.5
        // against 10 gives 1.
        return preClose == 0 || change == 0 ? 0 : (change > 0 ? 1 : -1);
    }

    public String getChange() {
        return preClose == 0 ? "--" : format.format(point.getPrice() - preClose);
    }

    public String getChangePercent() {
        // Always two decimals, whatever the price precision: price 10.5 against 10 gives "5.00%".
        return preClose == 0 ? "--"
                : new DecimalFormat("0.00").format((point.getPrice() - preClose) * 100 / preClose) + "%";
    }

    public String getPercentText() {
        // Only a rise gets "+", because a fall already carries "-" from the format: price 10.5
        // against 10 gives "+5.00%".
        return (getChangeSign() > 0 ? "+" : "") + getChangePercent();
    }

    public String getTimeText() {
        return point.getTimeText();
    }
}
