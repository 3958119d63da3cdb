package com.cylelor.app.webview.activity;

import android.app.Activity;

import com.cylelor.app.webview.FZWebView;

/** Binds a controller's load progress to the activity: its title bar shows loading until the page is done. */
public class ProgressBinder implements FZWebView.ProgressListener {
    private final Activity activity;
    private final WebViewController controller;

    public ProgressBinder(Activity activity, WebViewController controller) {
        this.activity = activity;
        this.controller = controller;
        controller.addListener(this);
    }

    @Override
    public void onProgress(int progress) {
        if (controller.getTitleBar() != null && !activity.isFinishing()) {
            controller.getTitleBar().setLoading(progress < 100);
        }
    }

}
