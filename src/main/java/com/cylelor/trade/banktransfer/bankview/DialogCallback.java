/*
 * Callback for a dialog's confirm-or-cancel result and for its dismissal.
 */
package com.cylelor.trade.banktransfer.bankview;

public interface DialogCallback {
	public void onResult(boolean confirm);
	public void dismiss();
}
