package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;

/** Dialog of the financial pages: subclasses build their views in initView, which the constructor runs. */
public class BaseDialog extends Dialog {
    protected DisplayMetrics displayMetrics;

    public BaseDialog(Context context) {
        super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        initView();
    }

    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Transparent frame at the bottom of the screen, closed by a touch outside. */
    protected void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }
}
