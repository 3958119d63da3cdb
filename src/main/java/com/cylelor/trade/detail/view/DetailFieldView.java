package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;

import java.util.Map;

/**
 * One cell of the quote details: a field's label and its value, which it takes from the shared
 * label-to-value map of each refresh ("--" when the map has none).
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
    }

    public void setValues(Map<String, String> values) {
        String value = values == null || label == null ? null : values.get(label);
        valueText.setText(value == null || value.length() == 0 ? "--" : value);
    }
}
