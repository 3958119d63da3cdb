/*
 * Contract through which a market sublist view is driven by its presenter and its host widget:
 * lifecycle entry points, list and header updates, theming and small UI helpers. getContext is met
 * by any Android View that implements it.
 */
package com.cylelor.market.sublist.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.SublistRecord;

import java.util.HashMap;
import java.util.List;

public interface MarketDetailView {
    Context getContext();

    void reset();

    void load(Bundle args);

    void onSortChanged(Integer idx);

    void showToast(String message);

    /**
     * In MarketDetailListView, items are merged into the adapter's range first..last, while
     * updateListFiltered replaces the items with a full list and a sort direction.
     */
    void updateList(List<SublistRecord> items, int first, int last);

    void updateListFiltered(List<SublistRecord> items, int first, int last, Boolean ascend);

    void setTitles(List<String> titles, HashMap<String, Pair<Byte, Integer>> sortKeys,
                   Integer column, Integer order);

    void onRefresh();

    void stopRefresh();

    void loadMore();

    void applyTheme();

    void scrollToTop();
}
