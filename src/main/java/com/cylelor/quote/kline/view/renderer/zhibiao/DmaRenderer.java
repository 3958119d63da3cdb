/*
 * Supplies DIF and AMA to the shared pipeline, which fits the range to their visible values and
 * draws both lines.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import com.cylelor.quote.kline.model.KlineSettings;

/**
 * DMA(short, long, m): DIF = MA(C, short) - MA(C, long), AMA = MA(DIF, m).
 */
public class DmaRenderer extends BarIndicatorRenderer {

    @Override
    protected String getTitle() {
        return formatLabel("DMA", KlineSettings.getDmaPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"DIF", "AMA"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getDmaPeriods();
        double[] shortMa = ma(bars.close, period(p, 0, 10));
        double[] longMa = ma(bars.close, period(p, 1, 50));
        double[] dif = new double[bars.close.length];
        for (int i = 0; i < dif.length; i++) {
            // A NaN long average makes DIF NaN, so with the defaults 10 and 50 DIF starts at bar
            // 49, and AMA, a 10-bar average of it, at bar 58.
            dif[i] = shortMa[i] - longMa[i];
        }
        return new double[][]{dif, ma(dif, period(p, 2, 10))};
    }
}
