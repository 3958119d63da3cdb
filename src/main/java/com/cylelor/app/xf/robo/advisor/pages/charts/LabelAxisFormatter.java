/*
 * Maps whole-number axis positions to labels from the list given at construction. Fractional,
 * negative, out-of-range and unparsable values get an empty string.
 */
package com.cylelor.app.xf.robo.advisor.pages.charts;

import com.cylelor.utilities.log.LogUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.List;

public class LabelAxisFormatter implements AxisValueFormatter {

    private static final String TAG = LabelAxisFormatter.class.getSimpleName();
    private List<String> labels;
    /**
     * Read once from the list's size, so items added to the list later can never be reached.
     */
    private int labelCount;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
        this.labelCount = labels.size();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String valueStr = String.valueOf(value);

        // 只有整数值对应标签
        String[] values = valueStr.split("\\.");
        // The float's text is split at the dot. For 3.0f, "3.0" gives index 3 and fraction 0, so
        // labels.get(3) is returned. For 2.5f the fraction is 5, so the result is "". Exponent
        // text such as "1.0E10" fails to parse "0E10", is logged, and also gives "".
        if (values.length >= 2) {
            try {
                int index = Integer.parseInt(values[0]);
                int decPoint = Integer.parseInt(values[1]);
                if (decPoint <= 0 && index >= 0 && index < labelCount) {
                    return labels.get(index);
                }
            } catch (NumberFormatException e) {
                LogUtils.error(TAG, e.getMessage(), e);
            }
        }

        return "";
    }

    @Override
    public int getDecimalDigits() { return 0; }
}
