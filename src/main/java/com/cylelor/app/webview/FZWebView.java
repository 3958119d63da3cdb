package com.cylelor.app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** The app's web view: scripts and storage on, and load progress handed to its listeners. */
public class FZWebView extends WebView implements WebViewConfig.WebViewCallbacks {

    public interface ProgressListener {
        void onProgress(int progress);

        default void onTitle(String title) {
        }
    }

    private final List<ProgressListener> listeners = new ArrayList<>();

    public FZWebView(Context context) {
        super(context);
        init();
    }

    public FZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void load(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadWebUrl(String url) {
        load(url);
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    void notifyProgress(int progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    void notifyTitle(String title) {
        for (ProgressListener listener : listeners) {
            listener.onTitle(title);
        }
    }
}
