/*
 * Builds alert dialogs whose buttons report through one shared static listener instead of closing
 * on their own. The listener present when showDialog is called is captured, the buttons get null
 * handlers at build time and, once shown, are rewired so the listener decides whether the dialog
 * closes.
 */
package com.jalvirex.mobile.account.open.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Alert dialogs of the account-opening pages. The listener set last receives the button codes
 * BUTTON_POSITIVE (24) and BUTTON_NEGATIVE (25); the dialog closes when it returns true.
 */
public class OpenDialogs {

    public static final int BUTTON_POSITIVE = 24;
    public static final int BUTTON_NEGATIVE = 25;

    /**
     * Shared by every caller; setting it affects only dialogs shown afterwards.
     */
    private static DialogClickListener clickListener;

    private OpenDialogs() {
    }

    public static void setClickListener(DialogClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null or empty button text leaves that button out. cancelable lets back close the dialog
     * without a button code.
     */
    public static AlertDialog showDialog(Context context, String title, String message, String positive,
                                         String negative, boolean cancelable) {
        if (context == null) {
            return null;
        }
        // Copied now, so a later setClickListener call leaves this dialog's buttons unchanged.
        final DialogClickListener listener = clickListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, null);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null);
        }
        final AlertDialog dialog = builder.create();
        // AlertDialog creates its button views when shown, so they can only be rebound in onShow;
        // rebinding replaces the handler that would dismiss on any click.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, AlertDialog.BUTTON_POSITIVE, BUTTON_POSITIVE, listener);
                bind(dialog, AlertDialog.BUTTON_NEGATIVE, BUTTON_NEGATIVE, listener);
            }
        });
        dialog.show();
        return dialog;
    }

    private static void bind(final AlertDialog dialog, int which, final int code, final DialogClickListener listener) {
        // A button left out because its text was empty has no view and is skipped.
        if (dialog.getButton(which) == null) {
            return;
        }
        dialog.getButton(which).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // With no listener every click closes the dialog; otherwise it stays open when the
                // listener returns false.
                if (listener == null || listener.onDialogClick(dialog, code)) {
                    dialog.dismiss();
                }
            }
        });
    }

    public interface DialogClickListener {
        boolean onDialogClick(DialogInterface dialog, int which);
    }
}
