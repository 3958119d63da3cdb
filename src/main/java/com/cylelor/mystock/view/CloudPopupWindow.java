package com.cylelor.mystock.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-screen page window (e.g. the cloud-parameter help page): it takes the focus, so that the
 * Back key and the page's inputs reach it, and may cover the status bar.
 */
public class CloudPopupWindow extends PopupWindow {

    public CloudPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setClippingEnabled(false);
    }
}
