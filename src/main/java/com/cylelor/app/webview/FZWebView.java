/*
 * Configures itself the same way on every constructor path and keeps a list of progress listeners.
 * WebChromeHandler's page clients call notifyProgress and notifyTitle, which pass each value to
 * the listeners in the order they were added.
 */
package com.cylelor.app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cylelor.app.xf.common.service.FZDownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's web view: scripts and storage on, load progress handed to its listeners, and a link to a file
 * downloaded (and then opened) by FZDownloadService.
 */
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
        // The file name comes from URLUtil.guessFileName, using the URL, content disposition and
        // MIME type; the URL and that name go to the service as the "url" and "title" extras.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                getContext().startService(new Intent(getContext(), FZDownloadService.class).putExtra("url", url)
                        .putExtra("title", URLUtil.guessFileName(url, contentDisposition, mimeType))));
    }

    public void load(String url) {
        // A null or empty URL is ignored and not loaded.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadWebUrl(String url) {
        load(url);
    }

    /**
     * A listener added twice receives each value twice.
     */
    public void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    /**
     * Package-private, so only classes in this package can push progress values.
     */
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
