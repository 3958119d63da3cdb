/*
 * Supplies K, D and J to the shared pipeline, which fits them into the area and draws each as a
 * line.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import com.cylelor.quote.kline.model.KlineSettings;

/**
 * KDJ(n, m1, m2): RSV = (C - LLV(L, n)) / (HHV(H, n) - LLV(L, n)) * 100, K = SMA(RSV, m1, 1),
 * D = SMA(K, m2, 1), both seeded with 50, and J = 3K - 2D.
 */
public class KdjRenderer extends BarIndicatorRenderer {

    @Override
    protected String getTitle() {
        return formatLabel("KDJ", KlineSettings.getKdjPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"K", "D", "J"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getKdjPeriods();
        int n = period(p, 0, 9);
        int size = bars.close.length;
        double[] rsv = new double[size];
        for (int i = 0; i < size; i++) {
            double high = -Double.MAX_VALUE;
            double low = Double.MAX_VALUE;
            // The window is clipped at the first bar, so RSV is defined from bar 0 on shorter
            // windows.
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                high = Math.max(high, bars.high[j]);
                low = Math.min(low, bars.low[j]);
            }
            // A flat window would divide by zero, so RSV is set to 50.
            rsv[i] = high == low ? 50 : (bars.close[i] - low) / (high - low) * 100;
        }
        // With weight 1 this is K = (RSV + (n - 1) * K') / n; with n = 3, seed 50 and RSV 80, K =
        // (80 + 100) / 3 = 60.
        double[] k = sma(rsv, period(p, 1, 3), 1, 50);
        double[] d = sma(k, period(p, 2, 3), 1, 50);
        double[] j = new double[size];
        for (int i = 0; i < size; i++) {
            j[i] = 3 * k[i] - 2 * d[i];
        }
        return new double[][]{k, d, j};
    }
}
