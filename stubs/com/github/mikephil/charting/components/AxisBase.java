// Stands in for MPAndroidChart (not served on Maven Central): the settings an axis shares, and the values it puts labels at.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {
    protected boolean enabled = true;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected float axisLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int textColor = Color.BLACK;
    protected float textSizeDp = 10f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected AxisValueFormatter valueFormatter;
    protected Float customMin, customMax;
    private int decimals = 1;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setGridColor(int color) { gridColor = color; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float sizeDp) { textSizeDp = Math.max(6f, Math.min(24f, sizeDp)); }
    public void setValueFormatter(AxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setAxisMinValue(float min) { customMin = min; }
    public void setAxisMaxValue(float max) { customMax = max; }

    public int getTextColor() { return textColor; }
    public float getTextSize() { return textSizeDp; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public int getGridColor() { return gridColor; }
    public float getGridLineWidth() { return gridLineWidth; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public int getAxisLineColor() { return axisLineColor; }
    public float getAxisLineWidth() { return axisLineWidth; }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    /** The axis range: the custom limits where set, else the data's. */
    public float min(float dataMin) { return customMin != null ? customMin : dataMin; }
    public float max(float dataMax) { return customMax != null ? customMax : dataMax; }

    public String format(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return String.format(java.util.Locale.US, "%." + decimals + "f", value);
    }

    /** The values labels go at: evenly spread when forced, else at a rounded interval. */
    public List<Float> computeEntries(float min, float max) {
        List<Float> values = new ArrayList<>();
        double range = Math.abs(max - min);
        // An empty or non-finite range gives a single entry at min here; MPAndroidChart's axis
        // renderer leaves the axis with no entries in that case.
        if (range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            values.add(min);
            return values;
        }
        decimals = digitsFor(range / (labelCount - 1));
        if (forceLabels) {
            double step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                values.add((float) (min + i * step));
            }
            return values;
        }
        double interval = roundToNextSignificant(range / labelCount);
        double magnitude = Math.pow(10, (int) Math.log10(interval));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        decimals = digitsFor(interval);
        double first = Math.ceil(min / interval) * interval;
        for (double v = first; v <= max + interval * 1e-6; v += interval) {
            values.add((float) v + 0f);
        }
        return values;
    }

    /**
     * Gives the digits needed to show the step, so 0.25 gives ceil(0.602) = 1; MPAndroidChart's
     * Utils.getDecimals first rounds the step to its next significant digit and adds two more
     * digits.
     */
    private static int digitsFor(double step) {
        return step <= 0 ? 1 : Math.max(0, (int) Math.ceil(-Math.log10(step)));
    }

    private static double roundToNextSignificant(double n) {
        if (n == 0 || Double.isInfinite(n) || Double.isNaN(n)) {
            return 0;
        }
        double d = Math.ceil(Math.log10(n < 0 ? -n : n));
        double magnitude = Math.pow(10, 1 - (int) d);
        return Math.round(n * magnitude) / magnitude;
    }
}
