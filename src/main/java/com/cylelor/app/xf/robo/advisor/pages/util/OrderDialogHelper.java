/*
 * Prepares a ConfirmDialog: each of the two listeners is used as given, or, when null, replaced by
 * one that only dismisses the dialog; then the title, message and button labels are set from
 * string resources plus infoText. The dialog is never shown here, so the caller must show it.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import com.cylelor.app.xf.robo.advisor.pages.order.view.ConfirmDialog;
import com.cylelor.app.xm.R;

public class OrderDialogHelper {
    /**
     * dialog is final because the fallback listeners capture it.
     */
    public static void showOrderDialog(final ConfirmDialog dialog, ConfirmDialog.OnCancelListener cancelListener,
                                       ConfirmDialog.OnConfirmListener confirmListener, String infoText) {
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }
        if (confirmListener != null) {
            dialog.setOnConfirmListener(confirmListener);
        } else {
            dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContent(R.string.entrust_enter, infoText, R.string.cancel, R.string.enter_order);
    }
}
