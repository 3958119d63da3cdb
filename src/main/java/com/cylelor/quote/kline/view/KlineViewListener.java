package com.cylelor.quote.kline.view;

/**
 * The view a K-line renderer draws into: refresh may be called from any thread, redraw and
 * invalidate only from the UI thread.
 */
public interface KlineViewListener {
    void refresh();

    void redraw();

    void invalidate();
}
