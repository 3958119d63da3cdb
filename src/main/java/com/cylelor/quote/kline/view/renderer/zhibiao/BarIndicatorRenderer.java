package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.data.quote.NumberFormats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the indicators computed here from the loaded bars: subclasses give one value array per
 * line (NaN where a line is not defined yet), this class scales the visible part into the area,
 * draws the lines and writes the legend for the bar in focus.
 */
public abstract class BarIndicatorRenderer extends IndicatorRenderer {

    protected static final ColorKey[] COLORS = {ColorKey.ZHIBIAO_COLOR_0, ColorKey.ZHIBIAO_COLOR_1,
            ColorKey.ZHIBIAO_COLOR_2, ColorKey.UP_COLOR, ColorKey.DOWN_COLOR, ColorKey.CHAR_COLOR};

    private final List<Float> segments = new ArrayList<Float>();

    /** Prices and volumes of all loaded bars, oldest first. */
    protected static class Bars {
        public double[] open, high, low, close, volume;
    }

    protected abstract String getTitle();

    protected abstract String[] getLineNames();

    protected abstract double[][] compute(Bars bars);

    /** A fixed {max, min} to draw in (e.g. the candle price range), or null to fit the values. */
    protected double[] getFixedRange(KlineSource source) {
        return null;
    }

    protected DecimalFormat getFormat() {
        return NumberFormats.valueFormat;
    }

    /** Drawn under the lines once the scale is set; y values are given as max - value. */
    protected void drawBelowLines(Canvas canvas, Paint cp, Bars bars, double[][] lines, int start, int end,
                                  float step, double max) {
    }

    /** False for values shown in the legend and drawn otherwise (e.g. as bars). */
    protected boolean isLine(int index) {
        return true;
    }

    /** Widens {max, min} by values drawn besides the lines. */
    protected void extendRange(double[] range, Bars bars, double[][] lines, int start, int end) {
    }

    protected Bars readBars(KlineSource source) {
        int size = Math.max(0, source.getCursor());
        Bars bars = new Bars();
        bars.open = new double[size];
        bars.high = new double[size];
        bars.low = new double[size];
        bars.close = new double[size];
        bars.volume = new double[size];
        for (int i = 0; i < size; i++) {
            KBar bar = source.getBar(i);
            bars.close[i] = bar.getClose();
            bars.open[i] = bar.getOpen();
            bars.high[i] = bar.getHighPrice();
            bars.low[i] = bar.getLowPrice();
            bars.volume[i] = bar.getVolume();
        }
        return bars;
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        if (source == null || !source.isReady()) {
            return;
        }
        Bars bars = readBars(source);
        double[][] lines = compute(bars);
        int start = source.getStartIndex();
        int end = Math.min(source.getEndIndex() + start - 1, bars.close.length - 1);
        if (end < start) {
            return;
        }
        double[] range = getFixedRange(source);
        if (range == null) {
            range = new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
            for (double[] line : lines) {
                for (int d = start; d <= end; d++) {
                    if (!Double.isNaN(line[d]) && !Double.isInfinite(line[d])) {
                        range[0] = Math.max(range[0], line[d]);
                        range[1] = Math.min(range[1], line[d]);
                    }
                }
            }
            extendRange(range, bars, lines, start, end);
            if (range[0] < range[1]) {
                return;
            }
        }
        if (range[0] == range[1]) {
            range[0] += 1;
            range[1] -= 1;
        }
        double max = range[0];
        applyScale((float) (max - range[1]), area);
        float step = gap + bar;
        drawBelowLines(canvas, cp, bars, lines, start, end, step, max);
        for (int k = 0; k < lines.length; k++) {
            if (!isLine(k)) {
                continue;
            }
            segments.clear();
            float center = step / 2;
            for (int d = start; d <= end; d++) {
                if (d > start && !Double.isNaN(lines[k][d - 1]) && !Double.isNaN(lines[k][d])) {
                    segments.add(center - step);
                    segments.add((float) (max - lines[k][d - 1]));
                    segments.add(center);
                    segments.add((float) (max - lines[k][d]));
                }
                center += step;
            }
            cp.setColor(ThemeManager.getInstance().getColor(COLORS[k % COLORS.length]));
            drawLines(canvas, cp, segments);
        }
    }

    @Override
    public void drawLabels(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        if (source == null || !source.isReady()) {
            return;
        }
        // The legend shows the focused bar, or the last one when nothing is focused.
        int cursor = source.isLoaded() ? source.getCount() : source.getCursor() - 1;
        Bars bars = readBars(source);
        if (cursor < 0 || cursor >= bars.close.length) {
            return;
        }
        double[][] lines = compute(bars);
        cp.setTextAlign(Paint.Align.LEFT);
        float h = ChartPaintUtils.getFontHeight(cp);
        float l = pos.left;
        float t = pos.top + h;
        if (area != null && area.height() > 0) {
            t = Math.min(area.bottom - h / 4, area.bottom);
        }
        String title = getTitle();
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(title, l, t, cp);
        l += cp.measureText(title) + SplitWidthConfig.getSplitWidth();
        String[] names = getLineNames();
        for (int k = 0; k < lines.length && k < names.length; k++) {
            double v = lines[k][cursor];
            String msg = names[k] + ":" + (Double.isNaN(v) ? "--" : getFormat().format(v));
            cp.setColor(ThemeManager.getInstance().getColor(COLORS[k % COLORS.length]));
            canvas.drawText(msg, l, t, cp);
            l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();
        }
    }

    // ---- maths; every array is as long as the bars, NaN before a value is defined ----

    protected static int period(int[] periods, int i, int def) {
        return periods != null && i < periods.length && periods[i] > 0 ? periods[i] : def;
    }

    protected static double[] nan(int size) {
        double[] result = new double[size];
        java.util.Arrays.fill(result, Double.NaN);
        return result;
    }

    /** Simple moving average over n values; NaN inputs restart the window. */
    protected static double[] ma(double[] v, int n) {
        double[] result = nan(v.length);
        double sum = 0;
        int count = 0;
        for (int i = 0; i < v.length; i++) {
            if (Double.isNaN(v[i])) {
                sum = 0;
                count = 0;
                continue;
            }
            sum += v[i];
            count++;
            if (count > n) {
                sum -= v[i - n];
                count = n;
            }
            if (count == n) {
                result[i] = sum / n;
            }
        }
        return result;
    }

    /** Exponential average with weight 2 / (n + 1), seeded with the first value. */
    protected static double[] ema(double[] v, int n) {
        double[] result = nan(v.length);
        double alpha = 2.0 / (n + 1);
        double prev = Double.NaN;
        for (int i = 0; i < v.length; i++) {
            if (Double.isNaN(v[i])) {
                continue;
            }
            prev = Double.isNaN(prev) ? v[i] : alpha * v[i] + (1 - alpha) * prev;
            result[i] = prev;
        }
        return result;
    }

    /** SMA(X, n, m): Y = (m * X + (n - m) * Y') / n, seeded with seed. */
    protected static double[] sma(double[] v, int n, int m, double seed) {
        double[] result = nan(v.length);
        double prev = seed;
        for (int i = 0; i < v.length; i++) {
            if (Double.isNaN(v[i])) {
                continue;
            }
            prev = (m * v[i] + (n - m) * prev) / n;
            result[i] = prev;
        }
        return result;
    }

    /** Sum of the last n values, defined once n values are there. */
    protected static double[] sum(double[] v, int n) {
        double[] avg = ma(v, n);
        for (int i = 0; i < avg.length; i++) {
            avg[i] *= n;
        }
        return avg;
    }
}
