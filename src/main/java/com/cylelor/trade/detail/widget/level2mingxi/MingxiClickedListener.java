package com.cylelor.trade.detail.widget.level2mingxi;

/**
 * Told when the trade details list (or the empty space under it) is tapped.
 */
public interface MingxiClickedListener {
    void onMingxiClicked();
}
