/*
 * onInterceptTouchEvent decides for each gesture whether to take it from the child. It records
 * downY on down and sets dragging once the finger passes the touch slop in a direction the child
 * can no longer scroll. onTouchEvent then moves the child, and on release either starts loading or
 * slides the child back. The loading flag blocks new gestures until finishLoading is called by the
 * listener's owner and returns the child to rest.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cylelor.app.xf.shop.view.RefreshListener;

/**
 * Holds one scrolling child. Pulled down at its top past a threshold it asks for a refresh, pulled up at its end it
 * asks for the next page; the content follows the finger (half way) until the answer is finished.
 * finishLoading(0) means success, any other value failure.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Distance in dp that the content, after halving, must move before a release starts loading;
     * the constructor converts it to pixels.
     */
    private static final float THRESHOLD_DP = 60;

    private OnRefreshListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean loading;
    /**
     * Kept across gestures: a pull that ends without loading passes the previous result on again
     * rather than resetting it.
     */
    private int lastResult;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final float threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = THRESHOLD_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshListener(final RefreshListener refreshListener) {
        this.listener = new OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                refreshListener.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                refreshListener.onLoadMore();
            }
        };
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The result of the last refresh or page: 0 success, else failure. */
    public int getLastResult() {
        return lastResult;
    }

    /**
     * Clears loading even when nothing was loading, so it also serves to slide a pulled child
     * back. The 200 ms animation starts from wherever the child currently sits.
     */
    public void finishLoading(int result) {
        lastResult = result;
        loading = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    public void finishLoading() {
        finishLoading(0);
    }

    public void stopRefresh() {
        finishLoading(0);
    }

    public void stopLoadMore() {
        finishLoading(0);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Without a child, or while a refresh or page is pending, every touch stays with the
        // child.
        if (content == null || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Positive dy is a pull down; canScrollVertically(-1) being false means the child
                // is at its top, and only then can a refresh begin.
                if (dy > touchSlop && canRefresh && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || !dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Content moves half the finger's distance, e.g. a 300 px pull shows 150 px.
                content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // The direction's conditions are checked again at release because the child may
                // have scrolled. At density 3 the threshold is 180 px, so the finger must travel
                // 360 px.
                if (listener != null && Math.abs(dy / 2) >= threshold
                        && (dy > 0 ? canRefresh && !content.canScrollVertically(-1)
                                : canLoadMore && !content.canScrollVertically(1))) {
                    loading = true;
                    // While loading, holds the content exactly one threshold away: shifted down
                    // for a refresh, up for load more.
                    content.setTranslationY(dy > 0 ? threshold : -threshold);
                    if (dy > 0) {
                        listener.onRefresh(this);
                    } else {
                        listener.onLoadMore(this);
                    }
                } else {
                    finishLoading(lastResult);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                finishLoading(lastResult);
                return true;
            default:
                return true;
        }
    }
}
