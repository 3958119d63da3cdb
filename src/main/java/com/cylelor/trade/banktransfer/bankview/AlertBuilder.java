/*
 * Collects alert settings through chained setters and builds a new Dialog from them only when
 * show2 runs, so every setter must be called before show2, and later changes never reach a dialog
 * that is already showing. buildDialog inflates the alert layout and sizes the window to the whole
 * screen. It then fills in the title, the confirm button, and either the message or a custom
 * content view, and can cap the scroll area's height. The context is cast to Activity while the
 * window is sized, so it has to be an Activity.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.winner.helper.ButtonStyler;

public class AlertBuilder {
	private Context context;
	private DialogInterface.OnClickListener confirmListener;
	private String message;
	private String title;
	private String confirmText;
	/**
	 * -1, or any value not above 0, leaves the scroll area's height alone.
	 */
	private int maxHeight = -1;
	private View contentView;
	/**
	 * 0 means the layout's own text colour is kept, so a colour whose int value is 0 cannot be
	 * applied.
	 */
	private int textColor = 0;
	private boolean cancelable = true;
	/**
	 * 1 gives the confirm button the close_bg background and red text; any other value keeps the
	 * layout's styling.
	 */
	private int confirmStyle = 0;
	
	public AlertBuilder(Context context) {
		super();
		this.context = context;
	}
	
	private Dialog buildDialog() {
		final Dialog dialog = new Dialog(context, R.style.FzDialog);
		
		View dialogLayout = View.inflate(context, R.layout.fzalert_view_layout, null);
		final LinearLayout content_layout = (LinearLayout) dialogLayout.findViewById(R.id.content_layout);
		RelativeLayout remaining = (RelativeLayout) dialogLayout.findViewById(R.id.remaining);
		dialog.addContentView(dialogLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Tapping the area outside the content dismisses the dialog only when it is cancelable.
		remaining.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelable && (dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		Button confirmbtn = (Button) dialogLayout.findViewById(R.id.confirm_btn);
		if (confirmStyle == 1) {
			confirmbtn.setBackgroundResource(R.drawable.close_bg);
			confirmbtn.setTextColor(Color.parseColor("#eb1f10"));
		}
		// The window is pinned to the top, loses its decor padding and is sized to the screen
		// width and display height, so the inflated layout covers the whole screen.
		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.TOP);
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = ButtonStyler.getScreenWidth(); // 设置宽度
		lp.height = BankViewUtil.getScreenHeight((Activity) context);
		mWindow.setAttributes(lp);
		mWindow.setWindowAnimations(R.style.dialogWindowAnim);

		// 动态调整margin
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
		rlp.setMargins(ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(10), 0);
		content_layout.setLayoutParams(rlp);

		((TextView) dialogLayout.findViewById(R.id.title_info)).setText(title);
		// The same flag drives the system cancel, such as the back key, and the outside-tap
		// listener above.
		dialog.setCancelable(cancelable);
		// Text and listener are applied only when the text is non-null, so a listener passed with
		// null text is dropped. The listener receives the dialog and BUTTON_POSITIVE and must
		// dismiss the dialog itself.
		if (confirmText != null) {
			((Button) dialogLayout.findViewById(R.id.confirm_btn)).setText(confirmText);
			if (confirmListener != null) {
				dialogLayout.findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener() {
					public void onClick(final View v) {
						confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
		}
		// A message takes precedence: contentView is used only when message is null.
		if (message != null) {
			TextView mTextView =  (TextView) dialogLayout.findViewById(R.id.confirm_info);
			mTextView.setText(message);
			if (textColor!=0) {
				mTextView.setTextColor(textColor);
			}
		} else if (contentView != null) {
			((LinearLayout) dialogLayout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) dialogLayout.findViewById(R.id.content)).addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		if (maxHeight > 0) {
			ScrollView scrollView = (ScrollView) dialogLayout.findViewById(R.id.scroll_layout);
			LayoutParams paramsScrollLayout = scrollView.getLayoutParams();
			if (paramsScrollLayout == null) {
				paramsScrollLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// measure(0, 0) measures with unspecified size, which gives the content's natural
			// height. Taller content is clamped to maxHeight converted from dp; otherwise the view
			// wraps its content.
			scrollView.measure(0, 0);
			if (scrollView.getMeasuredHeight() > maxHeight) {
				paramsScrollLayout.height = ButtonStyler.dpToPx(maxHeight);
			} else {
				paramsScrollLayout.height = LayoutParams.WRAP_CONTENT;
			}
			scrollView.setLayoutParams(paramsScrollLayout);
		}
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		return dialog;
	}
	
	public AlertBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public AlertBuilder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
		this.confirmText = text;
		this.confirmListener = listener;
		return this;
	}
	
	public AlertBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	/**
	 * Does nothing when the builder was given a null context; each call builds and shows a new
	 * Dialog.
	 */
	public void show2() {
		if (context != null) {
			buildDialog().show();
		}
	}
	/**
	 * Returns void, so unlike the other setters it cannot be chained.
	 */
	public void setConfirmStyle(int confirmStyle) {
		this.confirmStyle = confirmStyle;
	}

	public AlertBuilder setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public AlertBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

}
