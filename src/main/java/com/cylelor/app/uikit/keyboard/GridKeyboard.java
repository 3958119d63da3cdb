/*
 * Builds the key grid in code each time the keyboard is shown: one horizontal row for each array
 * in getRows, with equal-width keys 48dp high. Each key gets a generated view id, mapped to its
 * label in numberKeyValues. KeyboardBase then binds the click listener to every view whose id is
 * in that map, and the listener turns the id back into a label and dispatches it.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A keyboard laid out as rows of keys given by their labels. The labels DEL, HIDE and OK delete, close and confirm;
 * other keys go to onKey (by default they type their label).
 */
abstract class GridKeyboard extends KeyboardBase {
    static final String DEL = "删除";
    static final String HIDE = "隐藏";
    static final String OK = "确定";

    GridKeyboard(Context context) {
        super(context);
    }

    protected abstract String[][] getRows();

    /** A key other than DEL, HIDE and OK was pressed. */
    protected void onKey(String label) {
        inputChar(label);
    }

    @Override
    public void initNumberKeyValues() {
        // Starts empty; only showCodeKeyboard fills the map.
        numberKeyValues = new HashMap<>();
    }

    @Override
    protected void initLetterClickListener() {
        letterClickListener = v -> {
            String label = numberKeyValues.get(v.getId());
            if (DEL.equals(label)) {
                deleteChar();
            } else if (HIDE.equals(label) || OK.equals(label)) {
                dismiss();
            } else {
                onKey(label);
            }
        };
    }

    @Override
    public void showCodeKeyboard() {
        // Key height is given in dp and converted with the screen density; 48dp at density 3 gives
        // 144 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
        Map<Integer, String> keys = new HashMap<>();
        for (String[] row : getRows()) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (String label : row) {
                TextView key = new TextView(context);
                // A fresh id is generated for each key on every build, so the map has to be
                // rebuilt along with the grid.
                key.setId(View.generateViewId());
                key.setText(label);
                key.setTextSize(20);
                key.setGravity(Gravity.CENTER);
                key.setBackgroundColor(Color.WHITE);
                // A width of 0 with weight 1 splits each row evenly between its keys, so each key
                // in a row of three takes a third of the width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
                params.setMargins(1, 1, 1, 1);
                rowLayout.addView(key, params);
                keys.put(key.getId(), label);
            }
            keyboard.addView(rowLayout);
        }
        // The old ids are cleared before the new ones go in, so keys from an earlier grid no
        // longer resolve to labels.
        numberKeyValues.clear();
        numberKeyValues.putAll(keys);
        keyboardView = keyboard;
        keyboardPopupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
