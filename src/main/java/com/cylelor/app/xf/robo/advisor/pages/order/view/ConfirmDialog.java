/*
 * A confirmation dialog whose title, message, button texts and optional custom view are set
 * through chained setters before it is shown. onCreate inflates the layout and copies those stored
 * values into the views, and Dialog runs onCreate only once, so values set after the first show do
 * not update the views. Each button calls its listener, or dismisses the dialog when none is set.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class ConfirmDialog extends Dialog {

    /**
     * Kept to resolve the string resource ids passed to setContent.
     */
    private Context context;

    private TextView titleView, messageView;
    private Button cancelButton, confirmButton;
    private LinearLayout customContainer;
    private View customView;

    private String title, message, cancelText, confirmText;

    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;


    public ConfirmDialog(Context ctx) {
        super(ctx, R.style.zntg_dialog);
        this.context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zntg_comfirm);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_window_title);
        messageView = (TextView) findViewById(R.id.tv_window_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        customContainer = (LinearLayout) findViewById(R.id.ll_window_view);

        titleView.setText(title);
        messageView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        // A custom view replaces everything in the container; without one, the layout's own
        // children stay.
        if (customView != null) {
            customContainer.removeAllViews();
            customContainer.addView(customView);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null)
                    cancelListener.onCancel();
                else
                    dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onConfirm();
                else
                    dismiss();
            }
        });
    }


    /**
     * title, cancel and ok are string resource ids resolved right away; content is used as given.
     */
    public ConfirmDialog setContent(int title, String content, int cancel, int ok) {
        this.title = context.getString(title);
        this.cancelText = context.getString(cancel);
        this.message = content;
        this.confirmText = context.getString(ok);
        return this;
    }


    public ConfirmDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }


    /**
     * This overload takes the nested listener type, not DialogInterface.OnCancelListener, so it
     * only affects the cancel button and not back-press cancellation.
     */
    public ConfirmDialog setOnCancelListener(OnCancelListener l) {
        this.cancelListener = l;
        return this;
    }


    public ConfirmDialog setOnConfirmListener(OnConfirmListener l) {
        this.confirmListener = l;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
