/*
 * A horizontal, centred row of an indeterminate spinner and a label. startLoading shows it, and
 * stopLoading sets GONE, so the view also gives up its space in the layout.
 */
package com.cylelor.trade.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A centred spinner with "加载中..." shown while a page waits for its data.
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(16, 0, 0, 0);
        addView(text);
    }

    /** Takes the height of the content it stands in for. */
    public void setViewHeight(int height) {
        // Sets a fixed height with full width through new LayoutParams, which replace any set
        // before, and the same value as minimum height.
        setMinimumHeight(height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setIndeterminate(true);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
