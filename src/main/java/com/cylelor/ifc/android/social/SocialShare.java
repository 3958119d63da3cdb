/*
 * Opens the WEI_XIN app to follow an account. follow copies the id to the clipboard, then looks up
 * the app's launch intent and starts it, with a toast whether it is found or not.
 */
package com.cylelor.ifc.android.social;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Following an official account: its id is copied for the user to search, then WeChat is opened.
 */
public final class SocialShare {
    private SocialShare() {
    }

    public static boolean follow(Activity activity, String originalId) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Copied before the install check, so the id stays on the clipboard even when false is
            // returned.
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", originalId));
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(SocialPlatform.WEI_XIN.getPackageName());
        // Null when the package is not installed or has no launcher activity.
        if (launch == null) {
            Toast.makeText(activity, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(activity, "\u516c\u4f17\u53f7\u5df2\u590d\u5236\uff0c\u8bf7\u5728\u5fae\u4fe1\u4e2d\u641c\u7d22\u5173\u6ce8",
                Toast.LENGTH_SHORT).show();
        activity.startActivity(launch);
        return true;
    }
}
