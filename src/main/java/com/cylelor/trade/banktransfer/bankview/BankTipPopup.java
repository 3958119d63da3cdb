/*
 * Shows a full-screen, focusable popup with an icon and a message, and closes it two seconds after
 * showAtCenter. A java.util.Timer runs that close on a background thread, so dismissSafely
 * switches to the Activity's UI thread before dismissing; the context must therefore be an
 * Activity. Showing again while the popup is visible replaces the timer, which restarts the
 * two-second delay.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;

import java.util.Timer;
import java.util.TimerTask;

public class BankTipPopup extends PopupWindow{

	private Context context;
	private ImageView iconView;
	private TextView messageView;

	private Timer timer;
	private TimerTask dismissTask;

	public BankTipPopup(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		View content = LayoutInflater.from(context).inflate(R.layout.tip_popup_bank, null, false);
		iconView = (ImageView) content.findViewById(R.id.toast_icon);
		messageView = (TextView) content.findViewById(R.id.toast_message);
		setContentView(content);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x0f1a));
		setAnimationStyle(R.anim.acticity_animation_in);
	}

	private void restartTimer(){
		cancelTimer();
		scheduleAutoDismiss();
	}

	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
	 * scheduleAutoDismiss builds new ones.
	 */
	private void cancelTimer(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (dismissTask != null) {
			dismissTask.cancel();
			dismissTask = null;
		}
	}

	private void scheduleAutoDismiss(){
		if (timer == null) {
			timer = new Timer();
		}
		if (dismissTask == null) {
			dismissTask = new TimerTask() {

				@Override
				public void run() {
					dismissSafely();
				}
			};
		}
		timer.schedule(dismissTask, 2000);
	}

	public void dismissSafely() {
		if (context != null) {
			((Activity)context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// The isShowing check makes a late or repeated call harmless; an
						// IllegalArgumentException from dismissing is swallowed.
						if (BankTipPopup.this.isShowing()) {
							cancelTimer();
							BankTipPopup.this.dismiss();
						}
					} catch (IllegalArgumentException e) {
					}
				}
			});
		}
	}

	public void showAtCenter(View parent) {
		if (context != null && parent != null) {
			if (isShowing()) {
				restartTimer();
			} else {
				scheduleAutoDismiss();
			}
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void setMessage(String message) {
		// A message longer than six characters gets a line break after the sixth character, so
		// "ABCDEFGH" becomes "ABCDEF\nGH". A null message throws at the length call.
		if(message.length() > 6){
			try {
				StringBuffer temp = new StringBuffer(message);
				message = temp.insert(6,"\n").toString();
			} catch (Exception e) {

			}
		}
		messageView.setText(message);
	}

	public String getMessage(){
		return messageView.getText().toString();
	}

	@Override
	public void dismiss() {
		// Cancelling here means a manual dismiss also stops any pending auto-dismiss.
		super.dismiss();
		cancelTimer();
	}
}
