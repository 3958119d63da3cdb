package com.cylelor.trade.banktransfer.bankview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while the transfer page refreshes its accounts and balances.
 */
public class BankProgressDialog extends ProgressDialog {

    public BankProgressDialog(Context context) {
        super(context);
        setMessage("正在加载，请稍候...");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog unless it is already up; a window that is gone is ignored. */
    public void showProgress() {
        try {
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
