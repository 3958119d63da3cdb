package com.cylelor.trade.stock.util;

import android.widget.ImageView;

/**
 * The arrow next to a tab title that opens more fields: turned up while they are shown.
 */
public class NoticeIconHelper {

    public static void setExpanded(ImageView icon, boolean expanded) {
        if (icon != null) {
            ArrowAnimator.rotate(icon, expanded);
        }
    }
}
