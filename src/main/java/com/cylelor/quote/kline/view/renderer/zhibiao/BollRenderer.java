/*
 * Supplies the three BOLL lines to the shared indicator pipeline, which reads the bars, calls
 * compute, picks a range and draws. As an overlay, getFixedRange pins the range to the source's
 * high and low, so extendRange is never reached. As a sub chart, the base fits the line values,
 * extendRange widens them by each visible bar's high and low, and drawBelowLines draws those bars
 * before the lines go on top.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * BOLL(n, k): MID = MA(C, n), UPPER and LOWER = MID +- k standard deviations of the last n closes.
 * Made without paints it is drawn over the candles in their price range; made with paints it is
 * a sub chart that also draws each bar's high-low line, in the up or down colour.
 */
public class BollRenderer extends BarIndicatorRenderer {
    /**
     * Set only by the constructor from whether barPaint is given, so drawBelowLines can use
     * barPaint once this is true.
     */
    private final boolean subChart;
    private final Paint barPaint;
    private final Paint linePaint;
    private final DecimalFormat format;
    private final List<Float> upBars = new ArrayList<Float>();
    private final List<Float> downBars = new ArrayList<Float>();

    public BollRenderer() {
        this(null, null, null);
    }

    /**
     * linePaint may be null, leaving the stroke width as it is; a null format falls back to the
     * base format.
     */
    public BollRenderer(Paint barPaint, Paint linePaint, DecimalFormat format) {
        this.subChart = barPaint != null;
        this.barPaint = barPaint;
        this.linePaint = linePaint;
        this.format = format;
    }

    @Override
    protected String getTitle() {
        return formatLabel("BOLL", KlineSettings.getBollPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"MID", "UPPER", "LOWER"};
    }

    @Override
    protected DecimalFormat getFormat() {
        return format != null ? format : super.getFormat();
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getBollPeriods();
        int n = period(p, 0, 20);
        int k = period(p, 1, 2);
        double[] mid = ma(bars.close, n);
        double[] upper = nan(mid.length);
        double[] lower = nan(mid.length);
        // Starts at n - 1 because ma leaves earlier values NaN; the NaN check also skips windows
        // that a NaN close restarted. When n exceeds the bar count, no band is computed.
        for (int i = n - 1; i < mid.length; i++) {
            if (Double.isNaN(mid[i])) {
                continue;
            }
            double squares = 0;
            for (int j = i - n + 1; j <= i; j++) {
                squares += (bars.close[j] - mid[i]) * (bars.close[j] - mid[i]);
            }
            // Divides by n, not n - 1. Closes 1, 2, 3 with n = 3 give mid 2, squares 2, std about
            // 0.816, so with k = 2 upper is about 3.63 and lower about 0.37.
            double std = Math.sqrt(squares / n);
            upper[i] = mid[i] + k * std;
            lower[i] = mid[i] - k * std;
        }
        return new double[][]{mid, upper, lower};
    }

    @Override
    protected double[] getFixedRange(KlineSource source) {
        return subChart ? null : new double[]{source.getHigh(), source.getLow()};
    }

    @Override
    protected void extendRange(double[] range, Bars bars, double[][] lines, int start, int end) {
        // The base calls this only in sub-chart mode, so every visible high-low line fits inside
        // the area.
        for (int d = start; d <= end; d++) {
            range[0] = Math.max(range[0], bars.high[d]);
            range[1] = Math.min(range[1], bars.low[d]);
        }
    }

    @Override
    protected void drawBelowLines(Canvas canvas, Paint cp, Bars bars, double[][] lines, int start, int end,
                                  float step, double max) {
        if (!subChart) {
            return;
        }
        upBars.clear();
        downBars.clear();
        float center = step / 2;
        for (int d = start; d <= end; d++) {
            // Only the first loaded bar compares close to open; every later one compares with the
            // previous close, and an unchanged close counts as up.
            boolean up = d == 0 ? bars.close[d] >= bars.open[d] : bars.close[d] >= bars.close[d - 1];
            List<Float> target = up ? upBars : downBars;
            target.add(center);
            target.add((float) (max - bars.high[d]));
            target.add(center);
            target.add((float) (max - bars.low[d]));
            center += step;
        }
        barPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.UP_COLOR));
        drawLines(canvas, barPaint, upBars);
        barPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR));
        drawLines(canvas, barPaint, downBars);
        // drawChart calls this hook before its line loop, so this width applies to the MID, UPPER
        // and LOWER lines drawn next.
        if (linePaint != null) {
            cp.setStrokeWidth(linePaint.getStrokeWidth());
        }
    }
}
