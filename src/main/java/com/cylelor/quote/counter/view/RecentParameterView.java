/*
 * Stacks four text rows, one per span in DAYS; the constructor creates them once and each
 * setParameter call rewrites all of them as two-decimal percentages.
 */
package com.cylelor.quote.counter.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.quote.counter.model.RecentParameterEntry;
import com.cylelor.trade.detail.model.ResourceManager;

import java.text.DecimalFormat;

/**
 * 近期/远期成本参数视图：四行，分别为 5、20、60、100 日内（近期）或之前（远期）的筹码占比
 */
public class RecentParameterView extends LinearLayout {
    /**
     * The order must match the order of the values arrays in setParameter, because row i shows
     * DAYS[i] together with values[i].
     */
    private static final int[] DAYS = {5, 20, 60, 100};

    private final TextView[] rows = new TextView[DAYS.length];
    /**
     * DecimalFormat is not thread-safe; it is used together with TextView.setText, which must run
     * on the UI thread anyway.
     */
    private final DecimalFormat format = new DecimalFormat("0.00");

    public RecentParameterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new TextView(context);
            rows[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rows[i].setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
            addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * isRecent shows the share of chips bought within each span, otherwise the share bought before
     * it. Shares arrive as fractions, 0.25 shows as 25.00%.
     */
    public void setParameter(RecentParameterEntry entry, boolean isRecent) {
        // Only the chosen branch's getters are read; a null entry throws NullPointerException
        // here.
        double[] values = isRecent
                ? new double[]{entry.getCostIn5(), entry.getCostIn20(), entry.getCostIn60(), entry.getCostIn100()}
                : new double[]{entry.getCostOut5(), entry.getCostOut20(), entry.getCostOut60(), entry.getCostOut100()};
        for (int i = 0; i < rows.length; i++) {
            // Example: costIn20 = 0.1234 with isRecent set gives row 1 the text "20日内成本: 12.34%".
            rows[i].setText(DAYS[i] + (isRecent ? "日内成本: " : "日前成本: ") + format.format(values[i] * 100) + "%");
        }
    }
}
