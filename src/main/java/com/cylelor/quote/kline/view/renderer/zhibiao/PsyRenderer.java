package com.cylelor.quote.kline.view.renderer.zhibiao;

import com.cylelor.quote.kline.model.KlineSettings;

/**
 * PSY(n, m): the share of up closes among the last n bars in percent, and PSYMA = MA(PSY, m).
 */
public class PsyRenderer extends BarIndicatorRenderer {

    @Override
    protected String getTitle() {
        return formatLabel("PSY", KlineSettings.getPsyPeriods());
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"PSY", "PSYMA"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] p = KlineSettings.getPsyPeriods();
        int n = period(p, 0, 12);
        double[] up = nan(bars.close.length);
        for (int i = 1; i < up.length; i++) {
            up[i] = bars.close[i] > bars.close[i - 1] ? 1 : 0;
        }
        double[] psy = ma(up, n);
        for (int i = 0; i < psy.length; i++) {
            psy[i] *= 100;
        }
        return new double[][]{psy, ma(psy, period(p, 1, 6))};
    }
}
