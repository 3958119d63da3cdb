/*
 * A centred confirm dialog on BaseDialog with a title, a message, and OK and Cancel buttons.
 * Neither the back key nor an outside touch closes it. Both buttons dismiss by default.
 * setOkListener and setCancelListener replace that behaviour, so a caller's listener has to
 * dismiss the dialog itself.
 */
package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class OkCancelDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    public OkCancelDialog(final Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setGravity(Gravity.CENTER);
        View dialogLayoutView = View.inflate(context, R.layout.dialog_zntg_ok_cancel, null);
        titleView = (TextView) dialogLayoutView.findViewById(R.id.tv_title);
        messageView = (TextView) dialogLayoutView.findViewById(R.id.tv_message);
        okButton = (Button) dialogLayoutView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelButton = (Button) dialogLayoutView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog is as wide as the screen minus 48dp: at 480dpi, 48 * 480 / 160 = 144px are
        // taken off.
        int width = dm.widthPixels - 48 * dm.densityDpi / 160;
        setContentView(dialogLayoutView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the listener that dismisses the dialog, so the caller's listener must call dismiss
     * if the dialog should close.
     */
    public void setOkListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    /**
     * Like setOkListener, this drops the default dismiss on Cancel.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOkText(int resId) {
        okButton.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    /**
     * Sets the title in the layout's own title view, not the window title.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
