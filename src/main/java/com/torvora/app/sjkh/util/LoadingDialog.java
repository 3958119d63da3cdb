/*
 * Wraps one lazily created, non-cancelable spinner ProgressDialog for an activity, showing or
 * hiding it only while the activity is not finishing.
 */
package com.torvora.app.sjkh.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    public ProgressDialog dialog;
    private Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    protected void createDialog() {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍等...");
        dialog.setCancelable(false);
    }

    public void showDialog(String message) {
        if (dialog == null) {
            createDialog();
        }
        // The message is updated even when the dialog is already visible, so a second call just
        // changes its text.
        dialog.setMessage(message);
        if (activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog == null || !dialog.isShowing() || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}
