/*
 * A horizontal, padded row built in code from two text views; callers set the label and value text
 * and can read the value back.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * A row of a trade form or detail: a label on the left and its value on the right.
 */
public class TradeItemView extends LinearLayout {
    private final TextView label;
    private final TextView value;

    public TradeItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ButtonStyler.dpToPx(12);
        setPadding(pad, pad, pad, pad);
        label = new TextView(context);
        value = new TextView(context);
        value.setGravity(Gravity.END);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The value gets zero width plus all leftover space, and its END gravity pushes its text
        // to the right edge however long the label is.
        addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
    }

    public void setValue(CharSequence text) {
        value.setText(text);
    }

    public CharSequence getValue() {
        return value.getText();
    }
}
