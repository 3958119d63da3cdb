/*
 * GridView that measures to its full content height instead of a scrollable window.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }
 
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 //屏蔽滚动条
    @Override
    public void onMeasure(int onMeasurewidthMeasureSpec, int onMeasureheightMeasureSpec) {
 
        // AT_MOST with Integer.MAX_VALUE >> 2 lets every row be measured; the shift keeps the size
        // inside the bits MeasureSpec leaves beside its mode.
        super.onMeasure(onMeasurewidthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }
}
