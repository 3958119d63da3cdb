/*
 * Lays out its children vertically: the constructor adds a zero-height notice at index 0, and the
 * content is expected at index 1. onInterceptTouchEvent takes over a gesture only on a downward
 * drag past the touch slop while the content cannot scroll up and no refresh runs. onTouchEvent
 * then grows the notice by half the finger travel and switches between pull and release text.
 * Lifting in the release state calls startRefreshing, which notifies both listener kinds; any
 * other lift, or the owner's later finishRefreshing or an alias of it, returns to idle with the
 * notice hidden.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: when its content is scrolled to the top, pulling down reveals a
 * notice; releasing past the threshold starts a refresh and tells the listener, and the owner
 * ends it with finishRefreshing(). The content is the child view placed after the notice.
 */
public class RefreshableView extends LinearLayout {
    private static final int STATE_IDLE = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;
    private final TextView noticeView;
    private final int touchSlop;
    private final int threshold;
    private RefreshableViewListener refreshableViewListener;
    private OnRefreshListener onRefreshListener;
    private OnPullStartListener pullStartListener;
    private int state = STATE_IDLE;
    private float downY;
    private boolean pulling;

    public interface RefreshableViewListener {
        void onRefresh();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullStartListener {
        void onPullStart();
    }

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pull distance in pixels that arms a refresh: 60 dp, so 120 px on a density-2 screen.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        noticeView = new TextView(context);
        noticeView.setGravity(Gravity.CENTER);
        // Index 0 with height 0 keeps the notice invisible until a pull and leaves index 1 for the
        // content.
        addView(noticeView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(RefreshableViewListener listener) {
        refreshableViewListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnPullStartListener(OnPullStartListener listener) {
        pullStartListener = listener;
    }

    public void setNoticeTextColor(int color) {
        noticeView.setTextColor(color);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    private void setNoticeHeight(int height) {
        LayoutParams params = (LayoutParams) noticeView.getLayoutParams();
        // Drags back above the start point give negative distances; they are clamped to 0 because
        // negative heights would be read as MATCH_PARENT or WRAP_CONTENT.
        params.height = Math.max(0, height);
        noticeView.setLayoutParams(params);
    }

    private void setState(int newState) {
        state = newState;
        noticeView.setText(newState == STATE_RELEASE ? "释放立即刷新" : newState == STATE_REFRESHING ? "正在刷新..." : "下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true here makes the framework send the child a cancel and route the
                // rest of the gesture to onTouchEvent. The refreshing check keeps a second pull
                // from starting while a load runs.
                if (state != STATE_REFRESHING && ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                    setState(STATE_PULL);
                    if (pullStartListener != null) {
                        pullStartListener.onPullStart();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // Half the finger travel from the down point gives drag resistance: with a 120 px
        // threshold, the finger must move 240 px before the release text is shown.
        int distance = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setNoticeHeight(distance);
                setState(distance >= threshold ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Releasing short of the threshold just folds the notice away without notifying
                // anyone.
                if (state == STATE_RELEASE) {
                    startRefreshing();
                } else {
                    finishRefreshing();
                }
                return true;
        }
        return true;
    }

    /** Shows the refreshing notice and tells the listener to load. */
    public void startRefreshing() {
        setState(STATE_REFRESHING);
        setNoticeHeight(threshold);
        // Both listener kinds are called when set, the RefreshableViewListener first; setting one
        // does not clear the other, since they are separate fields.
        if (refreshableViewListener != null) {
            refreshableViewListener.onRefresh();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void startRefresh() {
        startRefreshing();
    }

    /** Ends a refresh: the notice folds away. */
    public void finishRefreshing() {
        setState(STATE_IDLE);
        setNoticeHeight(0);
    }

    public void finishRefresh() {
        finishRefreshing();
    }

    public void onRefreshComplete() {
        finishRefreshing();
    }
}
