/*
 * Contract between a market sub-list view and its presenter: lifecycle callbacks, visible-range
 * and sort changes, row clicks, and the header title.
 */
package com.cylelor.market.sublist.column;

import com.cylelor.market.sublist.adapter.QuoteHolder;
import com.cylelor.market.sublist.adapter.SublistRecord;

public interface SublistPresenter {
    String getTitle();
    void onVisibleRangeChanged(int start, int end);
    void onItemClick(SublistRecord record, int index, QuoteHolder[] list);
    void onSortChanged(Integer sequenceId, Integer upDown);
    void onCreate();
    void onResume();
    void onPause();
    void onVisible();
    void onDestroy();
}
