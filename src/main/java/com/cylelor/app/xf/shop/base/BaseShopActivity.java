/*
 * setContentLayout builds the whole screen in code and must run before the other helpers take
 * effect. Until then the view fields are null, and showLoadingView, hideLoadingView, showRetryView
 * and setLoadingText do nothing. The loading and retry views are added after the inflated layout,
 * so when visible they sit on top of it and cover it. Showing either one hides the other, and the
 * back button's click goes to onBack.
 */
package com.cylelor.app.xf.shop.base;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;

/**
 * Screen of the shop pages: a header (back, title) over a content frame that setContentLayout fills. Over the
 * content a loading view (with its text) or a retry view shows; a tap on the retry view calls onRetry.
 */
public class BaseShopActivity extends BaseActivity {
    private TextView headerTitle;
    private FrameLayout contentFrame;
    private LinearLayout loadingView;
    private TextView loadingText;
    private TextView retryView;

    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setContentLayout(int layoutId) {
        float density = getResources().getDisplayMetrics().density;
        // The header is 48dp high. The square back button and an equal empty view on the right
        // keep the title centred, e.g. 144 px each at density 3.
        int barHeight = (int) (48 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(this::onBack);
        headerTitle = new TextView(this);
        headerTitle.setGravity(Gravity.CENTER);
        headerTitle.setTextSize(18);
        header.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        header.addView(headerTitle, new LinearLayout.LayoutParams(0, barHeight, 1));
        header.addView(new View(this), new LinearLayout.LayoutParams(barHeight, barHeight));

        contentFrame = new FrameLayout(this);
        getLayoutInflater().inflate(layoutId, contentFrame, true);

        loadingView = new LinearLayout(this);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setBackgroundColor(Color.WHITE);
        // Clickable, so taps during loading stop here and don't reach the content below.
        loadingView.setClickable(true);
        loadingView.addView(new ProgressBar(this));
        loadingText = new TextView(this);
        loadingView.addView(loadingText);
        loadingView.setVisibility(View.GONE);
        contentFrame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        retryView = new TextView(this);
        retryView.setGravity(Gravity.CENTER);
        retryView.setBackgroundColor(Color.WHITE);
        retryView.setText("加载失败，点击重试");
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(v -> onRetry());
        contentFrame.addView(retryView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Height 0 with weight 1 gives the content all the height left under the header.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected void setHeaderTitle(String title) {
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
        // Also sets the activity's own title, even before the header is built.
        setTitle(title);
    }

    protected void showLoadingView() {
        if (loadingView != null) {
            retryView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void setLoadingText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    protected void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void showRetryView() {
        hideLoadingView();
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /** The retry view was tapped: loading shows again; pages load their data anew. */
    protected void onRetry() {
        showLoadingView();
    }

    protected void showErrorDialog(String message, String title) {
        hideLoadingView();
        // The loading view is hidden first in every case, but no dialog is shown over an activity
        // that is closing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // A null or empty title leaves the dialog without one; the OK button only closes it.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
