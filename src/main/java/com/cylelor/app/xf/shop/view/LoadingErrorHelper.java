/*
 * Swaps a content view with a state view built in code: loading shows a spinner, error shows a
 * message that can be tapped, and showContent brings the content back. The state view is added
 * once to the given container and starts hidden. Each show method sets the visibility of the
 * content, the spinner, the message and the state view together. A tap on the state view acts only
 * in the error state: it switches to loading, then runs the retry action if one is set, or else
 * reloads the content when it is a WebView.
 */
package com.cylelor.app.xf.shop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows, in the container of a content view (e.g. a web page), a loading state or an error state in place of the
 * content until showContent; a tap on the error state asks the content to load again (reload for web views).
 */
public class LoadingErrorHelper {
    private final View contentView;
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * Runs on an error tap in place of the WebView reload; while null, the reload is used.
     */
    private Runnable retryAction;

    public LoadingErrorHelper(Context context, final View contentView, ViewGroup parentContainer) {
        this.contentView = contentView;
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        stateView.addView(progressBar);
        stateView.addView(messageView);
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(v -> {
            // Acting only when the message shows and the spinner does not means taps during
            // loading cannot start a second retry.
            if (messageView.getVisibility() == View.VISIBLE && progressBar.getVisibility() != View.VISIBLE) {
                // Nothing here leaves the loading state, so the retry action or the page load must
                // later call showContent or showError.
                showLoading();
                if (retryAction != null) {
                    retryAction.run();
                } else if (contentView instanceof android.webkit.WebView) {
                    ((android.webkit.WebView) contentView).reload();
                }
            }
        });
        // Width matches the container and height wraps, so the minimum height from
        // setContentHeight decides how tall the state area is.
        parentContainer.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackgroundColor(int color) {
        stateView.setBackgroundColor(color);
    }

    public void setContentHeight(int height) {
        stateView.setMinimumHeight(height);
    }

    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        // Uses the default failure text, which asks the user to tap to retry.
        showError("加载失败，点击重试");
    }

    public void showError(String message) {
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        stateView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }
}
