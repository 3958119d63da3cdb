package com.cylelor.quote.kline.view.renderer.zhibiao;

/**
 * OBV adds the bar's volume on an up close and subtracts it on a down close; MAOBV is its 30-bar
 * average.
 */
public class ObvRenderer extends BarIndicatorRenderer {
    private static final int[] PERIODS = {30};

    @Override
    protected String getTitle() {
        return formatLabel("OBV", PERIODS);
    }

    @Override
    protected String[] getLineNames() {
        return new String[]{"OBV", "MAOBV"};
    }

    @Override
    protected double[][] compute(Bars bars) {
        int size = bars.close.length;
        double[] obv = new double[size];
        for (int i = 0; i < size; i++) {
            double prev = i == 0 ? 0 : obv[i - 1];
            if (i == 0 || bars.close[i] == bars.close[i - 1]) {
                obv[i] = prev;
            } else {
                obv[i] = prev + (bars.close[i] > bars.close[i - 1] ? bars.volume[i] : -bars.volume[i]);
            }
        }
        return new double[][]{obv, ma(obv, PERIODS[0])};
    }
}
