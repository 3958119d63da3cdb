/*
 * Horizontal header strip whose columns are rebuilt from a string array on each setStrs call, with
 * equal weights so they line up with rows laid out the same way.
 */
package com.cylelor.trade.margin.fzweiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Column titles over the margin query lists, one equal-width column per title.
 */
public class FzQueryListTitleView extends LinearLayout {

    public FzQueryListTitleView(Context context) {
        this(context, null);
    }

    public FzQueryListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setPadding(20, 16, 20, 16);
    }

    public void setStrs(String[] titles) {
        // Old titles are removed first, so repeated calls replace the columns instead of
        // appending; a null array leaves the strip empty.
        removeAllViews();
        for (int i = 0; titles != null && i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextColor(Color.parseColor("#757e85"));
            title.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
