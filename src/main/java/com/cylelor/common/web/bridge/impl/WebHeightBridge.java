package com.cylelor.common.web.bridge.impl;

import android.webkit.JavascriptInterface;

import com.cylelor.app.webview.bridge.JsBridge;

/**
 * Lets a page report its content height (window.webHeight.onHeightChanged("300"), in dp) so the
 * native side can size the web view to it.
 */
public class WebHeightBridge implements JsBridge {

    public interface HeightCallback {
        void onHeightChanged(String height);
    }

    private final HeightCallback callback;

    public WebHeightBridge(HeightCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getName() {
        return "webHeight";
    }

    @JavascriptInterface
    public void onHeightChanged(String height) {
        if (callback != null && height != null && !height.isEmpty()) {
            callback.onHeightChanged(height);
        }
    }
}
