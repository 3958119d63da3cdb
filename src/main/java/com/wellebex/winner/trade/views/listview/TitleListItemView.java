/*
 * A horizontal row of single-line, centered text columns of equal width, used for both title rows
 * and data rows. Columns are created on demand and never removed. setTexts and setCells show as
 * many columns as they need and hide the rest, so a reused row can change its column count.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.helper.ButtonStyler;

import java.util.List;

/**
 * A row of equal-width text columns.
 */
public class TitleListItemView extends LinearLayout {
    /**
     * The colors of a fresh TextView, taken from the first column made, so that a cell with color
     * 0 can go back to the default.
     */
    private ColorStateList defaultTextColors;
    public TitleListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(ButtonStyler.dpToPx(8), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(8), ButtonStyler.dpToPx(10));
    }

    private TextView cell(int i) {
        // Adds columns until index i exists, each with width 0 and weight 1, so all visible
        // columns share the width equally.
        while (getChildCount() <= i) {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            t.setSingleLine(true);
            if (defaultTextColors == null) defaultTextColors = t.getTextColors();
            addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return (TextView) getChildAt(i);
    }

    public void setTexts(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            cell(i).setVisibility(VISIBLE);
            cell(i).setText(texts[i]);
            cell(i).setTextColor(defaultTextColors);
        }
        // Hidden with GONE, not removed. For example, 5 columns followed by 3 texts hides columns
        // 3 and 4, which come back on a later, longer call. texts must not be null.
        for (int i = texts.length; i < getChildCount(); i++) getChildAt(i).setVisibility(GONE);
    }

    public void setCells(List<ListCell> cells) {
        for (int i = 0; i < cells.size(); i++) {
            TextView t = cell(i);
            t.setVisibility(VISIBLE);
            t.setText(cells.get(i).getText());
            // Color 0 means the cell has no color of its own. The default colors are set back
            // explicitly, because a reused column may still hold an earlier cell's color.
            if (cells.get(i).getColor() != 0) t.setTextColor(cells.get(i).getColor());
            else t.setTextColor(defaultTextColors);
        }
        for (int i = cells.size(); i < getChildCount(); i++) getChildAt(i).setVisibility(GONE);
    }
}
