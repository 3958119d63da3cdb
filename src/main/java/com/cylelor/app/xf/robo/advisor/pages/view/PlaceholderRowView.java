/*
 * Builds its three text cells in code, each with width 0 and weight 1 so the row splits evenly.
 * setValues fills the cells in order, and bind fills all three with the placeholder.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of a trade table: name, action and code in three equal columns; an empty row shows "--". */
public class PlaceholderRowView extends LinearLayout {
    private static final String EMPTY = "--";
    private final TextView[] cells = new TextView[3];

    public PlaceholderRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Converts 8dp to pixels for this screen's density, e.g. 16 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            // The size is in sp, so it follows the user's font scale.
            cells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setValues(String name, String action, String code) {
        cells[0].setText(name);
        cells[1].setText(action);
        cells[2].setText(code);
    }

    public void bind() {
        setValues(EMPTY, EMPTY, EMPTY);
    }
}
