package com.cylelor.trade.detail.widget.level2mingxi;

/**
 * The trade details tap listener as the landscape chart names its callback (onMingXiClicked).
 */
public interface MingXiClickedListener extends MingxiClickedListener {
    void onMingXiClicked();

    @Override
    default void onMingxiClicked() {
        onMingXiClicked();
    }
}
