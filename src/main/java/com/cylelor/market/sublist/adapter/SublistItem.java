/*
 * Implemented by a row view that binds one holder, refreshes itself and exposes its View.
 */
package com.cylelor.market.sublist.adapter;

import android.view.View;

public interface SublistItem<J, K extends QuoteHolder> {
    void refresh();
    void bind(K holder, int padding);
    View getView();
}
