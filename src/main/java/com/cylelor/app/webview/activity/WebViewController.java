/*
 * Registers itself as a progress listener of the given FZWebView in its constructor and handles
 * each progress and title update. It updates an optional progress view and title bar, then relays
 * the same event to its own listeners, such as ProgressBinder. The progress view and title bar can
 * be set or replaced at any time and are skipped while null. Listeners run in the order they were
 * added, and this class never removes them.
 */
package com.cylelor.app.webview.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.cylelor.app.webview.FZWebView;

import java.util.ArrayList;
import java.util.List;

/** Shows a web view's loading progress on a progress bar and its page titles on a title bar. */
public class WebViewController implements FZWebView.ProgressListener {
    private final FZWebView webView;
    private View progressBar;
    private TitleBarContract.TitleBarView titleBar;
    private final List<FZWebView.ProgressListener> listeners = new ArrayList<>();

    public WebViewController(FZWebView webView) {
        this.webView = webView;
        webView.addProgressListener(this);
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgressView(View progressView) {
        setProgressBar(progressView);
    }

    public void setTitleBar(TitleBarContract.TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    public TitleBarContract.TitleBarView getTitleBar() {
        return titleBar;
    }

    public FZWebView getWebView() {
        return webView;
    }

    public void addListener(FZWebView.ProgressListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onProgress(int progress) {
        if (progressBar != null) {
            // Progress under 100 shows the bar and 100 hides it, e.g. 40 shows it at 40; only a
            // ProgressBar also gets the number.
            progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            if (progressBar instanceof ProgressBar) {
                ((ProgressBar) progressBar).setProgress(progress);
            }
        }
        for (FZWebView.ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
        for (FZWebView.ProgressListener listener : listeners) {
            listener.onTitle(title);
        }
    }
}
