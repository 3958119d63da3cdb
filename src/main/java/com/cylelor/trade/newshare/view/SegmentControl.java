/*
 * Builds one equal-width TextView per entry of SEGMENTS and tracks the highlighted one: it gets
 * COLOR_SELECTED and the rest get COLOR_NORMAL. Index 0 is selected at construction without any
 * notification. A tap on another segment selects it and then reports its index to the listener; a
 * tap on the segment already selected is ignored.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-segment switch of "my IPO": current subscriptions (0) and history (1).
 */
public class SegmentControl extends LinearLayout implements View.OnClickListener {
    private static final String[] SEGMENTS = {"当前申购", "历史申购"};
    private static final int COLOR_SELECTED = Color.parseColor("#e6174e");
    private static final int COLOR_NORMAL = Color.parseColor("#14171a");
    /**
     * Sized from SEGMENTS, so a new label there becomes a new segment.
     */
    private final TextView[] segmentViews = new TextView[SEGMENTS.length];
    private SegmentClickListener listener;
    /**
     * Index of the highlighted segment; onClick compares against it to drop repeat taps.
     */
    private int selected;

    public interface SegmentClickListener {
        void onSegmentControlClick(int index);
    }

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SEGMENTS.length; i++) {
            TextView segment = new TextView(context);
            segment.setText(SEGMENTS[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(0, 20, 0, 20);
            segment.setOnClickListener(this);
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            segmentViews[i] = segment;
        }
        // Runs before any listener can be set, so the initial selection is never reported.
        select(0);
    }

    public void setOnSegmentControlClickListener(SegmentClickListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < segmentViews.length; i++) {
            segmentViews[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            segmentViews[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // A segment's position among this layout's children equals its SEGMENTS index while the
        // segments remain the first children, added in order; a view that is not a child gives -1.
        int index = indexOfChild(v);
        if (index < 0 || index == selected) {
            return;
        }
        // The highlight changes before the listener is called, so the listener sees the new state
        // already applied.
        select(index);
        if (listener != null) {
            listener.onSegmentControlClick(index);
        }
    }
}
