package com.cylelor.quote.kline.view.renderer.zhibiao;

import com.cylelor.quote.kline.model.KlineSettings;

/**
 * DMI(n, m): PDI and MDI are the n-day sums of the up and down directional moves over the n-day
 * sum of true ranges, in percent; ADX = MA(|MDI - PDI| / (MDI + PDI) * 100, m) and ADXR is the
 * mean of ADX and ADX m days before.
 */
public class DmiRenderer extends BarIndicatorRenderer {

    @Override
    protected String getTitle() {
        return formatLabel("DMI", KlineSettings.getDmiPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"PDI", "MDI", "ADX", "ADXR"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getDmiPeriods();
        int n = period(p, 0, 14);
        int m = period(p, 1, 6);
        int size = bars.close.length;
        double[] tr = nan(size);
        double[] plusDm = nan(size);
        double[] minusDm = nan(size);
        for (int i = 1; i < size; i++) {
            tr[i] = Math.max(bars.high[i] - bars.low[i], Math.max(Math.abs(bars.high[i] - bars.close[i - 1]),
                    Math.abs(bars.low[i] - bars.close[i - 1])));
            double up = bars.high[i] - bars.high[i - 1];
            double down = bars.low[i - 1] - bars.low[i];
            plusDm[i] = up > 0 && up > down ? up : 0;
            minusDm[i] = down > 0 && down > up ? down : 0;
        }
        double[] trSum = sum(tr, n);
        double[] plusSum = sum(plusDm, n);
        double[] minusSum = sum(minusDm, n);
        double[] pdi = nan(size);
        double[] mdi = nan(size);
        double[] dx = nan(size);
        for (int i = 0; i < size; i++) {
            if (!Double.isNaN(trSum[i]) && trSum[i] != 0) {
                pdi[i] = plusSum[i] * 100 / trSum[i];
                mdi[i] = minusSum[i] * 100 / trSum[i];
                double total = pdi[i] + mdi[i];
                dx[i] = total == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / total * 100;
            }
        }
        double[] adx = ma(dx, m);
        double[] adxr = nan(size);
        for (int i = m; i < size; i++) {
            adxr[i] = (adx[i] + adx[i - m]) / 2;
        }
        return new double[][]{pdi, mdi, adx, adxr};
    }
}
