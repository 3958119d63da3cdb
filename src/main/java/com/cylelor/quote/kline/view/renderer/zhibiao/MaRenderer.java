/*
 * Draws one close average per checked period over the candles. The checked periods are read anew
 * for the line names and for the values, each filtered the same way, so legend names and lines
 * match index for index. The fixed price range lets the lines share the candles' scale.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The moving averages of the close drawn over the candles, one per period the user checked, in the
 * candles' price range.
 */
public class MaRenderer extends BarIndicatorRenderer {

    /**
     * Pairs periods with checked flags by index, up to the shorter array, and drops unchecked or
     * non-positive periods; when none remain, no line or legend entry is produced.
     */
    private int[] checkedPeriods() {
        int[] periods = KlineSettings.getMaPeriods();
        boolean[] checked = KlineSettings.getMaChecked();
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < periods.length && i < checked.length; i++) {
            if (checked[i] && periods[i] > 0) {
                result.add(periods[i]);
            }
        }
        int[] array = new int[result.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = result.get(i);
        }
        return array;
    }

    @Override
    protected String getTitle() {
        // Each line name already carries its period, so the title does not.
        return "MA";
    }

    @Override
    protected String[] getLineNames() {
        int[] periods = checkedPeriods();
        String[] names = new String[periods.length];
        for (int i = 0; i < periods.length; i++) {
            names[i] = "MA" + periods[i];
        }
        return names;
    }

    @Override
    protected double[][] compute(Bars bars) {
        int[] periods = checkedPeriods();
        double[][] lines = new double[periods.length][];
        for (int i = 0; i < periods.length; i++) {
            lines[i] = ma(bars.close, periods[i]);
        }
        return lines;
    }

    @Override
    protected double[] getFixedRange(KlineSource source) {
        // Being fixed, this range also stops the base from fitting the averages, so lines leaving
        // the candle range run outside it.
        return new double[]{source.getHigh(), source.getLow()};
    }
}
