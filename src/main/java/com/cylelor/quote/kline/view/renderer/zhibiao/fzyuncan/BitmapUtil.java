package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.Locale;

/**
 * Helpers of the cloud-parameter (云参) indicator views.
 */
public class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** A bitmap of exactly width x height; the source is returned when it already has that size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The broker's id from the base network config ("appId"), which the help page is styled for. */
    public static String getBrokerName() {
        JsonElement appId = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("appId");
        return appId == null || appId.isJsonNull() ? "" : appId.getAsString();
    }

    /** The section id of an indicator on the help page, e.g. "MACDY" gives "macdy". */
    public static String toAnchorId(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.US);
    }

    /**
     * The button text of an indicator: the stock's own cloud variants (MACDY, KDJY, RSIY, WRY)
     * show as their base indicator with "云".
     */
    public static String toDisplayText(String name) {
        if (name != null && name.length() > 1 && name.endsWith("Y")
                && name.substring(0, name.length() - 1).matches("MACD|KDJ|RSI|WR")) {
            return name.substring(0, name.length() - 1) + "云";
        }
        return name;
    }
}
