/*
 * Contract for a quote list section that takes a full stock list or incremental quote updates and
 * gives cell builders its context, category and item click listener.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.view.View;

import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;

import java.util.Collection;
import java.util.List;

public interface ListContainer extends ExpandableView {
    void updateStocks(Collection<QuoteItem2> quoteItems);

    void setStocks(List<QuoteItem2> quoteItems);

    Context getContext();

    void hideItems();

    void showItems();

    QuoteListConfig getCategory();

    View.OnClickListener getClickListener();
}
