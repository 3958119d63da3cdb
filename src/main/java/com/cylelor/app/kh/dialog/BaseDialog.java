/*
 * Dialog base that applies a fixed style and caches the screen's display metrics, then hands setup
 * to the overridable init hook. Two helpers size and position the window.
 */
package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.res.AppResources;

public class BaseDialog extends Dialog {

    protected DisplayMetrics displayMetrics;

    public BaseDialog(Context context) {
        super(context, AppResources.Styles.KaiHu_Dialog);
        displayMetrics = getContext().getResources().getDisplayMetrics();
        // init runs inside this constructor, before subclass field initializers, so a subclass
        // field set in init must not also have an initializer or it would be overwritten.
        init();
    }

    protected void init() {

    }

    protected void applyLayout(int width, int gravity) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (width > 0) {
                params.width = width;
            } else {
                params.width = displayMetrics.widthPixels;
            }
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    protected void applyWindowStyle(int width, int gravity, int animation) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestFeature must come before any content is set, so call this before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Unlike applyLayout, a width of zero or less keeps the current width, and an animation of
        // -1 keeps the default animation.
        if (width > 0) {
            params.width = width;
        }
        params.dimAmount = 0.1f;
        params.gravity = gravity;
        if (animation != -1) {
            params.windowAnimations = animation;
        }
        getWindow().setAttributes(params);
    }
}
