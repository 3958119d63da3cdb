/*
 * A ScrollView that passes every change of its scroll position to one optional listener, after the
 * framework has handled the scroll.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener each scroll.
 */
public class VerticalScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedListener listener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the new and previous offsets in pixels as the framework passes them;
        // with no listener set, the view scrolls like a plain ScrollView.
        if (listener != null) listener.onScrollChanged(l, t, oldl, oldt);
    }
}
