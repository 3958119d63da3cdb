/*
 * Shows a fixed-height confirmation dialog with a warning text, a cancel button that just closes
 * it, and a confirm button that passes the dialog to a DialogCallback. setWarning uses the view
 * found in initView, so it can only work after initView has run.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.callback.DialogCallback;

public class SignBuyDialog extends BaseDialog {

    private Button cancelButton;
    private Button sureButton;
    private TextView warnText;
    private DialogCallback listener;

    public SignBuyDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();

        initWindow();

        View view = View.inflate(getContext(), R.layout.dialog_sign_buy, null);

        // 取消按钮
        cancelButton = (Button) view.findViewById(R.id.btn_sign_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
        // 警示信息
        warnText = (TextView) view.findViewById(R.id.tv_warn);
        // 确定按钮
        sureButton = (Button) view.findViewById(R.id.btn_sign_sure_mark);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirm leaves the dialog open; closing it is left to the callback. With no
                // listener set, the tap has no effect.
                if (listener != null) {
                    listener.onConfirm(SignBuyDialog.this);
                }
            }
        });

        // Fixed 250 dp height converted to pixels against the 160 dpi baseline, for example
        // 250*320/160 = 500 px at 320 dpi; the width fills the screen.
        int height = displayMetrics.densityDpi * 250
                / DisplayMetrics.DENSITY_DEFAULT;
        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, height));
    }

    public void setListener(DialogCallback listener) {

        this.listener = listener;
    }

    public void setWarning(CharSequence warn) {

        warnText.setText(warn);
    }
}
