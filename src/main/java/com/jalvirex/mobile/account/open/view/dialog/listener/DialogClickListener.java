/*
 * Receives the dialog when its confirm button is pressed.
 */
package com.jalvirex.mobile.account.open.view.dialog.listener;

import android.app.Dialog;

public interface DialogClickListener {
    void onConfirm(Dialog dialog);
}
