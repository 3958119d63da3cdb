package com.cylelor.trade.banktransfer.wheel.widget.views;

/**
 * Told when the user starts scrolling a wheel and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
