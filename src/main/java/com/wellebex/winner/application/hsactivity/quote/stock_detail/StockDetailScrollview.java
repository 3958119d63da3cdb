/*
 * A ScrollView that forwards each scroll position change to at most one listener, which is set or
 * cleared with setScrollChangedListener.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the stock detail screen; it tells its listener each scroll.
 */
public class StockDetailScrollview extends ScrollView {
    public interface ScrollChangedListener {
        void onScrollChanged(int currentX, int currentY, int originX, int originY);
    }

    private ScrollChangedListener listener;

    public StockDetailScrollview(Context context) {
        super(context);
    }

    public StockDetailScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the view's own scroll handling is done first; the listener gets the
        // new x and y and then the old ones, and with no listener nothing is called.
        if (listener != null) listener.onScrollChanged(l, t, oldl, oldt);
    }
}
