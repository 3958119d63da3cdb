package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of entries inside a scroll view: it is as tall as all its rows.
 */
public class NineCaseGridView extends GridView {
    public NineCaseGridView(Context context) {
        super(context);
    }

    public NineCaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
