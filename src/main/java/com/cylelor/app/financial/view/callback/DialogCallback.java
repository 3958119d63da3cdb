/*
 * Single-method callback that a dialog's confirm button calls with the dialog itself, so the
 * handler can read values from it and dismiss it.
 */
package com.cylelor.app.financial.view.callback;

import android.app.Dialog;

public interface DialogCallback {

    public void onConfirm(Dialog dialog);
}
