package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog of the robo-advisor pages: no title, transparent frame. Subclasses build their views in initView (or
 * init), which the constructor runs, and place the dialog with setGravity.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        initView(context);
    }

    protected void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setGravity(int gravity) {
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
    }

    public void setPopupGravity(int gravity) {
        setGravity(gravity);
    }
}
