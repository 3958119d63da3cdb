package com.cylelor.trade.stock.util;

import android.content.Context;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Turns a drop-down arrow: up (180 degrees) while its list is open, back down when it closes.
 */
public class ArrowAnimator {
    private static final long DURATION = 200;

    public static void rotate(ImageView arrow, boolean up) {
        if (arrow == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(up ? 0 : 180, up ? 180 : 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    /** Height of the system status bar, 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
