/*
 * A ListView whose rows each hold a horizontally scrollable part at child index 1, kept in step
 * with a separate title layout. A gesture detector decides on the first scroll event whether a
 * gesture is horizontal. Horizontal drags and flings write the offset into the SublistAdapter
 * through setSortMode, and syncScrollOffsets then applies it to every visible row and to the
 * title. The view claims every touch event and passes it to ListView only when it is not part of a
 * horizontal move, and item clicks are suppressed after any horizontal drag. Horizontal scrolling
 * only works after setAdapter has received a SublistAdapter, and reset drops both the adapter and
 * the title.
 */
package com.cylelor.market.sublist.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.cylelor.market.sublist.adapter.SublistAdapter;

import java.lang.reflect.Field;

/**
 * 可以横拉扩展更多列的ListView
 */
public class DragShowMoreItemListView extends ListView {
    /**
     * NONE between gestures, DOWN after a press until the first scroll event picks SCROLL_X or
     * SCROLL_Y, which then holds for the rest of the gesture.
     */
    enum ScrollState {
        NONE, DOWN, SCROLL_X, SCROLL_Y
    }

    /**
     * Receives the new horizontal offset each time syncScrollOffsets moves the title layout.
     */
    public interface OffsetListener {
        void onOffsetChanged(int offsetX);
    }

    /**
     * Receives the first and last visible positions when vertical list scrolling becomes idle.
     */
    public interface ScrollStopListener {
        void onScrollStopped(int firstItem, int lastItem);
    }

    /**
     * Runs the horizontal fling started on a fast horizontal release; computeScroll reads its
     * position on each frame.
     */
    private final Scroller scroller;

    /**
     * Set only when setAdapter receives a SublistAdapter; while it is null, onTouchEvent ignores
     * every event.
     */
    private SublistAdapter adapter;
    private final GestureDetector gestureDetector;
    /**
     * Drawn by hand on the pressed row, because both setSelector overloads give the list itself a
     * transparent selector.
     */
    private Drawable selectorDrawable;
    // 横向滚动最大偏移量需要扣除的宽度
    private int margin = 0;
    // 已经滑动过了
    private boolean scrolledX = false;
    // 点击回调开关
    private boolean itemClickEnabled = true;

    private ScrollState scrollState = ScrollState.NONE;
    // 标题栏，横向滚动时保持偏移量同步
    private LinearLayout titleLayout;
    // 手势识别
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (adapter == null && scrollState == ScrollState.NONE)
                return false;
            // Direction is decided once per gesture: horizontal needs |dx| >= |dy| and |dx| above
            // 20, so dx 25 with dy 10 picks SCROLL_X, while dx 15 with dy 5 picks SCROLL_Y.
            if (scrollState == ScrollState.DOWN) {
                // 如果是横向滑动
                if (Math.abs(distanceX) >= Math.abs(distanceY)
                        && Math.abs(distanceX) > 20) {
                    scrollState = ScrollState.SCROLL_X;
                } else {
                    scrollState = ScrollState.SCROLL_Y;
                }
            }

            if (scrollState == ScrollState.SCROLL_X) {
                clearPressedState(e2);
                // distanceX is the previous x minus the current x, so moving the finger left
                // raises the offset: offset 100 with distanceX 30 gives 130.
                int s = adapter.getSortMode() + (int) distanceX;
                // mSortMode到达最左端，停止向左滑
                if (s < 0) {
                    // A drag past the left edge is clamped, so the offset stops at zero.
                    s = 0;
                }
                // mSortMode到达最右端，停止向右滑
                if (s > (adapter.getScrollOffset() - margin))
                    s = adapter.getScrollOffset() - margin;
                adapter.setSortMode(s);
                syncScrollOffsets();
                // Marks the gesture so that ACTION_UP cancels the item click and clears the
                // pressed state.
                scrolledX = true;
                invalidate();

                return true;
            }
            return false;
        }

    };

    public DragShowMoreItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Only the idle state is reported, and the per-scroll callback does nothing.
        this.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view == null)
                    return;
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if (scrollStopListener != null) {
                            scrollStopListener.onScrollStopped(getFirstVisiblePosition(), getLastVisiblePosition());
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Clears the pressed and selected looks from the list, from the row under the event, from the
     * list's selected view and from the row pressed at ACTION_DOWN. It then uses reflection to
     * remove AbsListView's pending tap check from the queue, so that the tap check does not run
     * after the drag.
     */
    private void clearPressedState(MotionEvent e2) {
        setPressed(false);
        setSelected(false);
        int i = pointToPosition((int) e2.getX(), (int) e2.getY());
        View v = getSelectedView();
        View sv = getChildAt(i - getFirstVisiblePosition());
        if (sv != null) {
            sv.setPressed(false);
            sv.setSelected(false);
        }
        if (v != null) {
            v.setSelected(false);
            v.setPressed(false);
        }
        if (pressedView != null) {
            pressedView.setPressed(false);
            pressedView.setSelected(false);
            pressedView.setBackgroundResource(0);
            pressedView = null;
        }
        // Reads a private AbsListView field; if it is missing or inaccessible, the exception is
        // printed and the method returns normally.
        try {
            Field mPendingCheckForTap = AbsListView.class
                    .getDeclaredField("mPendingCheckForTap");
            mPendingCheckForTap.setAccessible(true);
            Runnable mPendingCheckForTapValue = (Runnable) mPendingCheckForTap
                    .get(this);
            if (mPendingCheckForTapValue != null)
                this.removeCallbacks(mPendingCheckForTapValue);
        } catch (IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    // 同步每个Item的偏移量与标题栏的偏移量
    private void syncScrollOffsets() {
        if (adapter != null) {
            // Every visible row is cast to ViewGroup and its child at index 1 is scrolled, so a
            // row layout without that child fails here.
            boolean resetted = false;
            for (int i = 0; i < getChildCount(); i++) {
                int xv = ((ViewGroup) getChildAt(i)).getChildAt(1).getScrollX();
                if (xv == adapter.getSortMode()) {
                    resetted = true;
                }
                (((ViewGroup) getChildAt(i)).getChildAt(1)).scrollTo(
                        adapter.getSortMode(), 0);
            }
            // The title follows the offset when the adapter has rows, or when some row was already
            // at the offset; the listener receives the same value.
            if ((resetted || adapter.getCount() != 0) && titleLayout != null) {
                int s = adapter.getSortMode();
                titleLayout.scrollTo(s, 0);
                if (offsetListener != null) {
                    offsetListener.onOffsetChanged(s);
                }
            }
            postInvalidate();
        }
    }

    /**
     * Empties and detaches the title layout, moves to the first item after the headers, and drops
     * the adapter, so touch handling stays off until setAdapter is called again.
     */
    public void reset() {
        if (titleLayout != null) {
            titleLayout.scrollTo(0, 0);
            titleLayout.removeAllViews();
            titleLayout = null;
        }
        this.smoothScrollBy(0, 0);
        setSelectionAfterHeaderView();
        adapter = null;
    }

    // 设置惯性滚动的偏移量
    @Override
    public void computeScroll() {
        // While a fling runs, each drawing pass writes the Scroller's x into the adapter and syncs
        // the rows and the title.
        if (adapter != null && scroller.computeScrollOffset()) {
            // 同步标题头的偏移量
            int currX = scroller.getCurrX();
            // 惯性滑动时，curX可能会反向超调
            if (currX < 0)
                currX = 0;
            adapter.setSortMode(currX);
            syncScrollOffsets();
        }
    }

    /**
     * Claims the whole touch stream, so rows never get events directly and every tap and click
     * goes through onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    private VelocityTracker mVelocityTracker;

    private OffsetListener offsetListener;

    private View pressedView;

    private ScrollStopListener scrollStopListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        boolean handled = false;
        if (adapter == null)
            return false;
        // The detector returns true when onScroll handled a horizontal drag, and such events are
        // then kept from ListView.
        boolean dont = gestureDetector.onTouchEvent(event);
        boolean enabled = !dont;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops a running horizontal fling and resets the drag and click flags
                // for this gesture.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                scrolledX = false;
                itemClickEnabled = true;
                // 找按下的有效View
                pressedView = getChildAt(pointToPosition((int) event.getX(),
                        (int) event.getY()) - getFirstVisiblePosition());
                if (pressedView != null) {
                    pressedView.setBackground(selectorDrawable);
                }
                scrollState = ScrollState.DOWN;
                // With no rows, the press is consumed here and ListView never sees it.
                if (adapter.getCount() == 0) {
                    return ret;
                }
                ret = dont;
                break;
            case MotionEvent.ACTION_UP:
                if (pressedView != null) {
                    pressedView.setBackgroundResource(0);
                }
                // Velocity is in pixels per second; the tracker is recycled on each up, so the
                // next gesture obtains a fresh one.
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Any horizontal movement in this gesture keeps the up event from ListView, blocks
                // the click, and clears the pressed state below.
                if (scrolledX) {
                    handled = true;
                    enabled = false;
                    itemClickEnabled = false;
                }
                // A fling starts only on a fast, mostly horizontal release, such as vx -800 with
                // vy 100. The velocity is negated because the offset grows as the finger moves
                // left, and the fling uses the same range as dragging, 0 to scroll offset minus
                // margin.
                if (scrollState == ScrollState.SCROLL_X
                        && Math.abs(vx) > 50 && Math.abs(vy) < Math.abs(vx)) {
                    scroller.fling(adapter.getSortMode(), 0, (int) (-vx), 0,
                            0, adapter.getScrollOffset() - margin, 0, 0);
                    postInvalidate();
                    itemClickEnabled = false;
                    return true;
                }

                scrollState = ScrollState.NONE;
                ret = dont;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedView != null) {
                    pressedView.setBackgroundResource(0);
                }
                scrollState = ScrollState.NONE;
                ret = dont;
                break;
            default:
                ret = dont;
                break;
        }

        // ListView's own handling runs only when there are rows and nothing horizontal claimed the
        // event; its exceptions are printed and the earlier result is returned.
        if (adapter.getCount() != 0 && enabled) {
            try {
                ret = super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (handled) {
            clearPressedState(event);
        }
        return ret;
    }

    /**
     * A click is dropped when the same gesture dragged or flung horizontally.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        return itemClickEnabled ? super.performItemClick(view, position, id) : false;
    }

    /**
     * A SublistAdapter enables horizontal scrolling: any fling is stopped and the offset returns
     * to 0 before the list takes the new adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SublistAdapter) {
            this.adapter = (SublistAdapter) adapter;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            this.adapter.setSortMode(0);
            syncScrollOffsets();
        }
        super.setAdapter(adapter);
    }

    /**
     * This width is taken off the adapter's scroll offset to get the largest horizontal offset,
     * for both drags and flings.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setOffsetXChangedListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void setOnScrollStopListener(ScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    /**
     * clear the selector
     */
    @Override
    public void setSelector(int id) {
        // The list's own selector becomes transparent; the real drawable is kept for onTouchEvent
        // to put on the pressed row.
        super.setSelector(new ColorDrawable(0));
        selectorDrawable = getContext().getResources().getDrawable(id);
    }

    @Override
    public void setSelector(Drawable sel) {
        super.setSelector(new ColorDrawable(0));
        selectorDrawable = sel;
    }

    /**
     * The title layout scrolls with the rows from now on; reset clears it and empties its
     * children.
     */
    public void setTitle(LinearLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

}
