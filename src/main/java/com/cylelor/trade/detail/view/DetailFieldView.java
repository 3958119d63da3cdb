package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;

import java.util.Map;

/**
 * One cell of the quote details: a field's label and its value, which it takes from the shared
 * label-to-value map of each refresh (a refresh whose map lacks the field keeps its last value, as
 * StockQuotationDataView does; an empty label holds a slot with no field), coloured by its direction flag.
 */
public class DetailFieldView extends LinearLayout {
    private final TextView labelText;
    private final TextView valueText;
    private String label;

    public DetailFieldView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(0, 6, 0, 6);
        labelText = new TextView(context);
        labelText.setTextColor(ResourceManager.getColorValue("normal_edittext_color"));
        addView(labelText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setGravity(Gravity.END);
        valueText.setTextColor(ResourceManager.getColorValue("bg_14171a"));
        valueText.setText("--");
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLabel(String label) {
        this.label = label;
        labelText.setText(label);
        if ("".equals(label)) valueText.setText("");
    }

    public void setValues(Map<String, String> values) {
        String value = values == null || label == null ? null : values.get(label);
        if (values != null && value == null) return;
        // A value is "text;flag" (QuoteFieldFiller.getDisplayValues): 1 up, -1 down, 0 and 2 plain.
        String[] parts = value == null ? new String[0] : value.split(";");
        valueText.setText(parts.length == 0 || parts[0].length() == 0 ? "--" : parts[0]);
        if (parts.length == 2) {
            if ("1".equals(parts[1])) {
                valueText.setTextColor(ResourceManager.getColorValue("colligate_head_view price_color_red"));
            } else if ("-1".equals(parts[1])) {
                valueText.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_green"));
            } else {
                valueText.setTextColor(ResourceManager.getColorValue("bg_14171a"));
            }
        }
    }
}
