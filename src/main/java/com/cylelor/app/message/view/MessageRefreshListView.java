/*
 * Adds a centred text footer in the constructor and listens to its own scrolling. When scrolling
 * stops with the footer in view, the list switches to loading and calls the listener once. The
 * owner must then call onLoadComplete, showPullUpHint or showNoMoreHint, because loading stays
 * true until one of them resets it, and while it is true no further request is made. noMore keeps
 * the end state until showPullUpHint clears it.
 */
package com.cylelor.app.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Message list that asks for older messages when scrolled to its end; a footer tells whether more can be pulled up
 * or none is left.
 */
public class MessageRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final String HINT_PULL_UP = "上拉加载更多";
    private static final String HINT_LOADING = "正在加载…";
    private static final String HINT_NO_MORE = "没有更多消息了";

    private final TextView footer;
    private OnLoadMoreListener listener;
    private boolean loading;
    private boolean noMore;

    public MessageRefreshListView(Context context) {
        this(context, null);
    }

    public MessageRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setText(HINT_PULL_UP);
        // Added before any adapter is set, so getAdapter later returns a wrapper whose count
        // includes this footer; the false argument makes the footer unselectable.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void onLoadComplete() {
        loading = false;
        // After showNoMoreHint the end text stays; only the loading flag is cleared.
        if (!noMore) {
            footer.setText(HINT_PULL_UP);
        }
    }

    public void showPullUpHint() {
        noMore = false;
        loading = false;
        footer.setText(HINT_PULL_UP);
    }

    public void showNoMoreHint() {
        noMore = true;
        loading = false;
        footer.setText(HINT_NO_MORE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter count includes the footer, so a count above the footer count means at least
        // one real row. With no header views, the last position is the footer itself: with 10 rows
        // the count is 11, and loading starts once position 10 is visible.
        if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore && listener != null
                && getAdapter() != null && getAdapter().getCount() > getFooterViewsCount()
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            loading = true;
            footer.setText(HINT_LOADING);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loading is decided when scrolling stops
    }
}
