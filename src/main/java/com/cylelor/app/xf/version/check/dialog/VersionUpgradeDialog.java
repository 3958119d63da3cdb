/*
 * Shows an upgrade prompt with a title and message over the given activity. The positive button
 * opens the download address through an ACTION_VIEW intent, and the negative button only closes
 * the dialog.
 */
package com.cylelor.app.xf.version.check.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Tells that a newer app version is needed; "upgrade" opens its download address, "later" closes. */
public class VersionUpgradeDialog {
    private final Activity activity;

    public VersionUpgradeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message, final String downloadUrl) {
        // Showing a dialog over a finishing activity can fail with a window error, so in that case
        // nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("立即升级", (dialog, which) -> {
                    try {
                        // The dialog closes on this tap whether or not any app could open the
                        // address.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    } catch (ActivityNotFoundException ignored) {
                        // no browser on the device
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
