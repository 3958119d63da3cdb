/*
 * Keeps one process-wide indicator type for the K-line chart and lets price-range code widen its
 * bounds to fit that indicator. The choice lives in the static currentType. getCurrentType loads
 * it lazily from the preference store on first use, and setCurrentType writes it back on each
 * change and then sends an AverageKey built from it to every registered listener. getMaxValue and
 * getMinValue take the bounds already found for a bar range and extend them with MA or BOLL
 * values. getMaxPeriod gives the longest period the active type needs.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.draw.BoundedList;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.application.base.WinnerApplication;

public class IndicatorManager {

    /**
     * Static, so a registration outlives any single chart until removeListener is called.
     */
    private static final BoundedList<IndicatorListener> listeners = new BoundedList<>(5);

    /**
     * Ignores b unless it is positive, so a zero average cannot pull the minimum down:
     * minPositive(10.2, 0) stays 10.2.
     */
    private static double minPositive(double a, double b) {
        return b > 0 ? Math.min(a, b) : a;
    }

    private static double maxOf4(double a, double b, double c, double d) {
        return Math.max(a, Math.max(b, Math.max(c, d)));
    }

    private static double minOf4(double a, double b, double c, double d) {
        return Math.min(a, Math.min(b, Math.min(c, d)));
    }

    public static IndicatorType getCurrentType() {
        // A stored code that matches no type falls back to MA through IndicatorType.fromCode.
        if (currentType == null) {
            currentType = IndicatorType.fromCode(
                    WinnerApplication.getInstance().getPreferenceStore().getInt("kline_type"));
        }
        return currentType;
    }

    public static void setCurrentType(IndicatorType indicatorType) {
        // Setting the same type again does nothing: no preference write and no listener callback.
        if (currentType != indicatorType) {
            currentType = indicatorType;
            WinnerApplication.getInstance().getPreferenceStore().setString("kline_type",
                    String.valueOf(currentType.getCode()));
            notifyListeners();
        }
    }
    public static IndicatorType currentType;

    public static void addListener(IndicatorListener indicatorListener) {
        // A new listener triggers a notify of every registered listener, which hands the newcomer
        // the current key at once; a duplicate is ignored.
        if (!listeners.contains(indicatorListener)) {
            listeners.add(indicatorListener);
            notifyListeners();
        }
    }

    private static void notifyListeners() {
        for (int i = 0, len = listeners.size(); i < len; i++) {
            listeners.get(i).onAverageKeyChanged(AverageKey.of(getCurrentType()));
        }
    }

    /**
     * max is the running upper bound passed in. MA only looks at ticked periods, and only when the
     * ticked-flag and period arrays have equal length. Any other type, such as COST_LINE, returns
     * max unchanged.
     */
    public static double getMaxValue(KBar series, double max, int min, int count) {
        switch (getCurrentType()) {
            case MA:
                boolean[] checked = KlineSettings.getMaChecked();
                int[] periods = KlineSettings.getMaPeriods();
                if (checked.length == periods.length) {
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            final double ma = series.getMaValue(
                                    periods[i], min, count);
                            max = Math.max(max, ma);
                        }
                    }
                }
                break;
            case BOLL:
                // Band values are divided by the price unit to match the scale of max; for
                // example, an upper band of 1050 with unit 100 counts as 10.5.
                final float offset = series.getPriceUnit();
                max = maxOf4(max,
                        series.getBoll().getMaxUpper(min, count) / offset,  series.getBoll().getMaxMiddle(min, count) / offset,
                        series.getBoll().getMaxLower(min, count) / offset);
                break;
        }
        return max;
    }

    /**
     * Mirror of getMaxValue for the lower bound. For MA, non-positive averages are skipped through
     * minPositive, while BOLL values are taken as they are.
     */
    public static double getMinValue(KBar series, double min, int off, int endIndex) {
        switch (getCurrentType()) {
            case MA:
                boolean[] checked = KlineSettings.getMaChecked();
                int[] periods = KlineSettings.getMaPeriods();
                if (checked.length == periods.length) {
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            final double ma = series.getMaValue(
                                    periods[i], off, endIndex);
                            min = minPositive(min, ma);
                        }
                    }
                }
                break;
            case BOLL:

                final float offset = series.getPriceUnit();
                min = minOf4(min, series.getBoll().getMinUpper(off, endIndex) / offset,
                       series.getBoll().getMinMiddle(off, endIndex) / offset,
                       series.getBoll().getMinLower(off, endIndex) / offset);

                break;
        }
        return min;
    }

    /**
     * Ticked MA periods 5, 10 and 20 give 20; BOLL takes the largest configured period; COST_LINE
     * gives 0.
     */
    public static int getMaxPeriod() {
        int periods0 = 0;
        switch (getCurrentType()) {
            case MA:
                boolean[] checked = KlineSettings.getMaChecked();
                int[] periods = KlineSettings.getMaPeriods();
                if (checked.length == periods.length) {
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            if (periods0 < periods[i]) {
                                periods0 = periods[i];
                            }
                        }
                    }
                }
                break;
            case BOLL:
                int[] periodsBoll = KlineSettings.getBollPeriods();
                for (int j : periodsBoll) {
                    if (periods0 < j) {
                        periods0 = j;
                    }
                }
                break;
        }
        return periods0;
    }

    public static void removeListener(IndicatorListener indicatorListener) {
        listeners.remove(indicatorListener);
    }

    public interface IndicatorListener {
        void onAverageKeyChanged(AverageKey key);
    }

}
