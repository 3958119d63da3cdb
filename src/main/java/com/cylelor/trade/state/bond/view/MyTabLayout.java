/*
 * Gives a click listener to each child present when inflation finishes and marks the first as
 * selected. A tap on another child moves the selection and passes its 1-based position to the
 * listener. A tap on the current tab does nothing.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs made of its child views. Tapping a child selects it and reports its index,
 * counted from 1.
 */
public class MyTabLayout extends LinearLayout implements View.OnClickListener {
    private OnTabChangeListener listener;
    /**
     * Starts at 1, so the first child is selected after inflation without the listener being
     * called.
     */
    private int current = 1;

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // The selection can only be shown once the children exist, which is why it is applied
        // after inflation.
        select(current);
    }

    public void setOnTabChangeLister(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return current;
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i + 1 == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v) + 1;
        // A view that is not a child has index -1, which becomes 0 here, so it is ignored in the
        // same way as a tap on the current tab.
        if (index <= 0 || index == current) {
            return;
        }
        select(index);
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }
}
