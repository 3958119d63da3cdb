package com.cylelor.trade.newshare.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.math.BigDecimal;

/**
 * Dialogs of the IPO pages and the checks their lists share. Dates are compared as yyyyMMdd
 * digits, whatever separators they carry.
 */
public class NewShareDialogUtil {
    /** entrust_prop of an IPO subscription */
    private static final String PROP_SUBSCRIBE = "P";

    /**
     * A message with a button that opens the app's settings page, where permissions are granted.
     */
    public static void showDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    public static void showMessageDialog(Context context, String message) {
        showDialog(context, message);
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }

    public static boolean isBefore(String date, String other) {
        return digits(date).compareTo(digits(other)) < 0;
    }

    public static boolean isNotAfter(String date, String other) {
        return digits(date).compareTo(digits(other)) <= 0;
    }

    /** True when the date reaches today (or the given end): it is that day or later, e.g. a draw still to come. */
    public static boolean isDateReached(String today, String date) {
        return date != null && digits(date).length() > 0 && !isBefore(date, today);
    }

    /**
     * A subscription entrust that still stands: prop P, not revoked (5, 6) nor void (9).
     */
    public static boolean isSubscribeEntrust(String entrustProp, String entrustStatus) {
        return PROP_SUBSCRIBE.equalsIgnoreCase(entrustProp)
                && !"5".equals(entrustStatus) && !"6".equals(entrustStatus) && !"9".equals(entrustStatus);
    }

    public static boolean isValidSubscribe(String entrustProp, String entrustStatus) {
        return isSubscribeEntrust(entrustProp, entrustStatus);
    }

    /** True when the number has a non-zero fraction, so it is shown with two decimals. */
    public static boolean needsFixedDecimals(String value) {
        try {
            BigDecimal v = new BigDecimal(value.trim());
            return v.compareTo(v.setScale(0, BigDecimal.ROUND_DOWN)) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The price with the given decimals, "--" when empty or not a number. */
    public static String formatPrice(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "--";
        }
    }
}
