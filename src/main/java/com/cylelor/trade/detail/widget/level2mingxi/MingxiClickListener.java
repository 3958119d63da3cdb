package com.cylelor.trade.detail.widget.level2mingxi;

/**
 * The trade details tap listener under the name the price depth panel uses.
 */
public interface MingxiClickListener extends MingxiClickedListener {
}
