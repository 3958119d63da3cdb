package com.wellebex.winner.application.hsactivity.quote.main.view;

/**
 * Told when the k-line chart has its data and can be shown.
 */
public interface OnKlineReadyListener {
    void onReady();
}
