/*
 * Switches a FrameLayout between a progress view, an error/empty view and an optional content
 * view, showing one at a time, or none after hideAll. The status children are looked up by id at
 * construction, while the content view is added later through setContentView or setContentLayout.
 * The mode field, set before a state is shown, picks the icon and decides whether retry appears as
 * a button or as a clickable link in the message. Retry from either source shows loading first and
 * calls the RetryListener 500 ms later.
 */
package com.cylelor.app.xf.robo.advisor.pages.loading;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class StatusView {
    private LinearLayout progressView;
    private LinearLayout errorView;
    private View contentView;

    private ImageView iconView;
    private TextView messageView;

    private Button reloadButton;

    private RetryListener retryListener;

    private FrameLayout container;

    /**
     * Defaults to mode 1, the large-icon layout described at setMode.
     */
    private int mode = 1;

    public StatusView(FrameLayout container) {
        this.container = container;
        progressView = (LinearLayout) container.findViewById(R.id.progress);
        errorView = (LinearLayout) container.findViewById(R.id.error_or_no_data);
        iconView = (ImageView) container.findViewById(R.id.iv_icon);
        messageView = (TextView) container.findViewById(R.id.tv_message);
        reloadButton = (Button) container.findViewById(R.id.btn_reload);

        // The button lookup can return null, so the click listener is attached only when the
        // layout has a reload button.
        if(reloadButton != null) {
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    private void onRetry() {
        showLoading();
        //显示loading后延迟500毫秒再重试
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, 500);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if(contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void showEmptyRes(int resId) {
        showEmpty(container.getContext().getString(resId));
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        // -1 is MATCH_PARENT for both sides, so the content fills the container; being added last,
        // it draws above the status children.
        this.container.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showEmpty(CharSequence message) {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if(contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        // Mode 1 hides the reload button because empty data offers no retry; mode 2 leaves its
        // visibility untouched, and other modes clear the icon.
        if(1 == mode) {
            iconView.setImageResource(R.drawable.ic_zntg_no_data);
            reloadButton.setVisibility(View.GONE);
        } else if(2 == mode) {
            iconView.setImageResource(R.drawable.ic_zntg_no_data_small);
        } else {
            iconView.setImageResource(0);
        }

        messageView.setText(message);
    }

    public void showContent() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if(contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorRes(int resId) {
        showError(container.getContext().getString(resId));
    }

    public void showError(CharSequence message) {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if(contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if(1 == mode) {
            iconView.setImageResource(R.drawable.ic_zntg_error);
            messageView.setText(message);

            reloadButton.setVisibility(View.VISIBLE);
        } else if(2 == mode) {
            iconView.setImageResource(R.drawable.ic_zntg_error_small);

            // Mode 2 puts retry inline: the message, a full-width comma, then the retry text. For
            // example "Timeout" becomes "Timeout，" followed by the retry string.
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            if(!TextUtils.isEmpty(message)) {
                ssb.append(message);
                ssb.append("，");
            }

            // start and end bracket only the appended retry text, so the span leaves the message
            // plain; an empty message yields just the retry text.
            int start = ssb.length();
            ssb.append(container.getResources().getString(R.string.click_to_retry));
            int end = ssb.length();

            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    onRetry();
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ContextCompat.getColor(container.getContext(), R.color._ff6023));
                                    ds.setUnderlineText(false);
                                }
                            }, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
            // link would not respond.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(ssb);
        } else {
            iconView.setImageResource(0);
            messageView.setText(message);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentLayout(int layoutId) {
        View view = View.inflate(container.getContext(), layoutId, null);
        setContentView(view);
    }

    public View findContentView(int resId) {
        // Searches the whole container, not only the content view, so ids inside the status
        // children match too.
        return container.findViewById(resId);
    }

    public void hideAll() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if(contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 1 显示大图标 + 换行文本
     * 2 显示小图标 + 文本
     * 3 显示文本
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface RetryListener {
        void onRetry();
    }
}
