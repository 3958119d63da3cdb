/*
 * Switches a FrameLayout among three mutually exclusive states: a progress view, a tappable
 * message and a content view. The progress and message views are looked up inside the container
 * once, while content views are added by showContent and remembered so later state changes can
 * hide or swap them.
 */
package com.cylelor.app.kh.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.res.AppResources;

public class LoadingStateView {

    private FrameLayout container;
    private LinearLayout progressView;
    private TextView messageView;
    private View contentView;
    private RetryListener retryListener;

    public LoadingStateView(FrameLayout container) {
        this.container = container;
        initViews(container);
    }

    /**
     * The container must already hold views with these ids; a missing message view makes
     * setOnClickListener throw NullPointerException.
     */
    private void initViews(View root) {
        progressView = (LinearLayout) root.findViewById(AppResources.Ids.progress);
        messageView = (TextView) root.findViewById(AppResources.Ids.tv_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setRetryListener works before or after
                // construction; with none set a tap does nothing.
                if (retryListener != null) retryListener.onRetry();
            }
        });
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    public void showContent(View newContentView) {
        if (newContentView != null) {
            progressView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            // Passing the current view again only shows it; a different view replaces the old one,
            // which is removed, and fills the container. A null argument changes nothing at all.
            if (newContentView.equals(contentView)) {
                newContentView.setVisibility(View.VISIBLE);
            } else {
                if (contentView != null) container.removeView(contentView);
                contentView = newContentView;
                container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showMessage(String message) {
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    public interface RetryListener {

        void onRetry();
    }
}
