/*
 * Formats chart axis values as percent text through RoboAdvisorUtils.formatPercentText. Each
 * result is stored in a map keyed by the value's string form, so a repeated axis value is
 * formatted only once.
 */
package com.cylelor.app.xf.robo.advisor.pages.charts;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.HashMap;

public class CachedValueFormatter implements AxisValueFormatter {

    private FormattedValueCache cache;

    public CachedValueFormatter() {
        cache = new FormattedValueCache();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return cache.formatValue(value);
    }

    @Override
    public int getDecimalDigits() {
        return 4;
    }

    public class FormattedValueCache {
        private HashMap<String, String> valuesByText = new HashMap<String, String>();

        /**
         * The key is String.valueOf(value), so 0.05f is stored under "0.05". Entries are never
         * removed, so the map keeps one entry for every distinct value it has been asked for.
         */
        public String formatValue(Float value) {
            String key = String.valueOf(value);
            if(!valuesByText.containsKey(key)) {
                valuesByText.put(key, RoboAdvisorUtils.formatPercentText(value.floatValue()));
            }
            return valuesByText.get(key);
        }
    }
}
