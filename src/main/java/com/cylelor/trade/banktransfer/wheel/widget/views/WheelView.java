/*
 * Stacks every adapter row in a vertical LinearLayout inside a ScrollView, with visibleItems/2
 * empty spacer rows before and after, so scrolling to row i times itemHeight puts row i in the
 * middle slot. onMeasure takes itemHeight from the first real row, gives every child that height
 * and fixes the wheel at visibleItems rows. After a touch ends, a polling runnable waits until the
 * scroll position stops moving. settle then snaps to the nearest row, updates currentItem,
 * notifies change listeners and ends the scrolling state begun on touch down.
 */
package com.cylelor.trade.banktransfer.wheel.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.trade.banktransfer.wheel.widget.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter with the current one in the
 * middle, scrolls by touch and settles on the nearest row. Mode 1 draws lines above and below
 * the middle row.
 */
public class WheelView extends FrameLayout {
    private final WheelScroll scrollView;
    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private WheelTextAdapter adapter;
    /**
     * Example: 5 gives 2 spacer rows on each side; an even count such as 4 also gives 2, so the
     * current row is the third of four.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Stays 0 until the first measure with a non-empty adapter; the scroll positions and the mode
     * 1 lines are all multiples of it.
     */
    private int itemHeight;
    private int mode;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the separator lines would never be
        // drawn.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#d1d5db"));
        linePaint.setStrokeWidth(2);
        scrollView = new WheelScroll(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Clamped to at least 1, then the rows are rebuilt so the spacer count matches.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, true);
    }

    private void setCurrentItem(int index, boolean scroll) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Clamped to the adapter range, e.g. index 12 with 10 items becomes 9; listeners hear only
        // of a real change.
        index = Math.max(0, Math.min(index, adapter.getItemCount() - 1));
        int old = currentItem;
        currentItem = index;
        if (scroll) {
            scrollToCurrent();
        }
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int padRows() {
        return visibleItems / 2;
    }

    /**
     * Each call asks the adapter for new views (null cached view), so rows are never reused across
     * rebuilds.
     */
    private void rebuild() {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < padRows(); i++) {
            itemsLayout.addView(spacer());
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Row i ends up at child index padRows() + i, which onMeasure relies on to find the
            // first real row.
            itemsLayout.addView(adapter.getItemView(i, null, itemsLayout));
        }
        for (int i = 0; i < padRows(); i++) {
            itemsLayout.addView(spacer());
        }
        requestLayout();
        scrollToCurrent();
    }

    private View spacer() {
        View view = new View(getContext());
        // Height 0 here; onMeasure replaces it with itemHeight like every other child.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private void scrollToCurrent() {
        // Posted so it runs after layout; before that the ScrollView clamps the position to its
        // still empty content, and itemHeight may not be known yet.
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, currentItem * itemHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && adapter.getItemCount() > 0) {
            // Measured unconstrained, so the height is its natural one: text size plus padding.
            View first = itemsLayout.getChildAt(padRows());
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
            }
            // Example: a 40 px row and 5 visible items give a 200 px tall wheel, whatever the
            // parent offers.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 1 && itemHeight > 0) {
            // The lines frame the middle slot: with 2 spacer rows of 40 px they fall at 80 and
            // 120.
            int top = padRows() * itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    /** Settles on the row nearest to the scroll position. */
    private void settle() {
        if (itemHeight <= 0) {
            return;
        }
        // Scroll offset over row height, rounded: with 40 px rows, 70 gives 1.75 and row 2, while
        // 55 gives 1.375 and row 1.
        int index = Math.round(scrollView.getScrollY() / (float) itemHeight);
        scrollView.smoothScrollTo(0, index * itemHeight);
        // Passing false leaves the move to smoothScrollTo; a posted scrollTo would jump there
        // instead of gliding.
        setCurrentItem(index, false);
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private class WheelScroll extends ScrollView {
        private final Runnable settleCheck = new Runnable() {
            // -1 marks no sample yet, so the first run always reschedules; it is reset to -1 after
            // settling for the next gesture.
            private int lastY = -1;

            @Override
            public void run() {
                // Two equal samples 50 ms apart mean a fling has stopped.
                if (getScrollY() == lastY) {
                    lastY = -1;
                    settle();
                } else {
                    lastY = getScrollY();
                    postDelayed(this, 50);
                }
            }
        };

        WheelScroll(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // A new touch cancels a pending settle, so a wheel grabbed mid-fling is not snapped
            // under the finger.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) removeCallbacks(settleCheck);
            if (ev.getAction() == MotionEvent.ACTION_DOWN && !scrolling) {
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(settleCheck);
                // Polling starts only after the finger lifts, because a fling keeps moving the
                // scroll after ACTION_UP.
                postDelayed(settleCheck, 50);
            }
            return super.onTouchEvent(ev);
        }
    }
}
