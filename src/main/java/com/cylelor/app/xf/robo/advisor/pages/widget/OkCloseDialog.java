/*
 * A bottom-aligned, full-width dialog on BaseDialog with a title, a message, a close icon and an
 * OK button. Both buttons dismiss by default. Neither the back key nor an outside touch closes it.
 * The listener setters replace the default dismiss, so a caller's listener must close the dialog
 * itself.
 */
package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class OkCloseDialog extends BaseDialog {
    private TextView titleView, messageView;
    private ImageButton closeButton;
    private Button okButton;
    public OkCloseDialog(final Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setGravity(Gravity.BOTTOM);
        View dialogLayoutView = View.inflate(context, R.layout.dialog_zntg_ok_close, null);
        titleView = (TextView) dialogLayoutView.findViewById(R.id.tv_title);
        messageView = (TextView) dialogLayoutView.findViewById(R.id.tv_message);
        closeButton = (ImageButton) dialogLayoutView.findViewById(R.id.ib_close);
        okButton = (Button) dialogLayoutView.findViewById(R.id.btn_ok);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the full screen width with no side margin, unlike the centred dialogs, to suit the
        // bottom placement.
        int width = dm.widthPixels;
        setContentView(dialogLayoutView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the default dismiss on OK with the caller's listener.
     */
    public void setOkListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    /**
     * Replaces the default dismiss on the close icon, so the caller's listener must dismiss the
     * dialog itself.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Writes the title into the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
