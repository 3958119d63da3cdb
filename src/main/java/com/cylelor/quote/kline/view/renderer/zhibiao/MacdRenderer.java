/*
 * Supplies DIF, DEA and MACD to the shared pipeline. Only DIF and DEA are drawn as lines; MACD
 * values are drawn as vertical bars from zero by drawBelowLines before the lines, and all three
 * still appear in the legend. extendRange keeps zero in the range so those bars have a baseline.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD: DIF = EMA(C, short) - EMA(C, long), DEA = EMA(DIF, mid), and the bars MACD = 2 * (DIF -
 * DEA), drawn up from zero in the up colour and down in the down colour.
 */
public class MacdRenderer extends BarIndicatorRenderer {
    private final List<Float> upBars = new ArrayList<Float>();
    private final List<Float> downBars = new ArrayList<Float>();

    @Override
    protected String getTitle() {
        return formatLabel("MACD", KlineSettings.getMacdPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"DIF", "DEA", "MACD"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getMacdPeriods();
        double[] shortEma = ema(bars.close, period(p, 0, 12));
        double[] longEma = ema(bars.close, period(p, 1, 26));
        double[] dif = new double[bars.close.length];
        for (int i = 0; i < dif.length; i++) {
            // ema seeds with the first close, so both averages start there, DIF is 0 at bar 0 and
            // is defined on every bar.
            dif[i] = shortEma[i] - longEma[i];
        }
        double[] dea = ema(dif, period(p, 2, 9));
        double[] macd = new double[dif.length];
        for (int i = 0; i < dif.length; i++) {
            macd[i] = 2 * (dif[i] - dea[i]);
        }
        return new double[][]{dif, dea, macd};
    }

    @Override
    protected void extendRange(double[] range, Bars bars, double[][] lines, int start, int end) {
        // Forces zero into the range: MACD values all between 0.5 and 2 give a range of 2 down to
        // 0.
        range[0] = Math.max(range[0], 0);
        range[1] = Math.min(range[1], 0);
    }

    @Override
    protected void drawBelowLines(Canvas canvas, Paint cp, Bars bars, double[][] lines, int start, int end,
                                  float step, double max) {
        upBars.clear();
        downBars.clear();
        double[] macd = lines[2];
        float center = step / 2;
        for (int d = start; d <= end; d++) {
            if (!Double.isNaN(macd[d])) {
                // A value of exactly zero is coloured up.
                List<Float> target = macd[d] >= 0 ? upBars : downBars;
                target.add(center);
                // Y values are max - value, so max itself is the zero line each bar starts from.
                target.add((float) max);
                target.add(center);
                target.add((float) (max - macd[d]));
            }
            center += step;
        }
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.UP_COLOR));
        drawLines(canvas, cp, upBars);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR));
        drawLines(canvas, cp, downBars);
    }

    @Override
    protected boolean isLine(int index) {
        // Index 2, the MACD values, is left to the bars.
        return index < 2;
    }
}
