/*
 * Shows a popup with reset and get-bank buttons whose layout is inflated once at construction.
 * Each button calls its registered listener, or dismisses the popup when none is set, so a
 * listener that is set must dismiss it itself. The window wraps its content, closes on outside
 * touches and takes focus.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cylelor.app.xm.R;

public class ChangeEntrustPopup extends PopupWindow {

    private View contentView;
    private Button getBankButton, resetButton;

    private OnResetListener resetListener;
    private OnGetBankListener getBankListener;

    private int mode;


    public ChangeEntrustPopup(Context context) {
        super(context);
        // initViews must run first because initPopupWindow hands contentView to the window.
        initViews(context);
        initPopupWindow();
    }


    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.zntg_change_entrust, null);
        resetButton = (Button) contentView.findViewById(R.id.tv_reset);
        getBankButton = (Button) contentView.findViewById(R.id.tv_get_bank);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetListener != null)
                    resetListener.onReset();
                else dismiss();
            }
        });

        getBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBankListener != null)
                    getBankListener.onGetBank();
                else
                    dismiss();
            }
        });

        // Measures with unspecified constraints so the content's measured size is known before the
        // popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 设置弹出窗属性
     */
    @SuppressLint("InlinedApi")
    private void initPopupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // A non-null background is set because on older Android versions a PopupWindow only closes
        // on an outside touch when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public int getMode() {
        return mode;
    }

    public void setOnGetBankListener(OnGetBankListener listener) {
        this.getBankListener = listener;
    }

    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    public interface OnResetListener {
        public void onReset();
    }

    public interface OnGetBankListener {
        public void onGetBank();
    }
}
