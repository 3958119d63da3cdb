/*
 * Converts dp to pixels through ButtonStyler and reads the screen width and physical size from the
 * display metrics.
 */
package com.wellebex.winner.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dpToPx(float dp) {
        return ButtonStyler.dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        return ButtonStyler.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The diagonal of the screen in inches. */
    public static double getScreenInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels over dpi give inches per side; e.g. 1080 by 1920 px at 420 dpi gives about 2.57
        // and 4.57, so a diagonal near 5.24.
        double w = dm.widthPixels / (double) dm.xdpi, h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}
