/*
 * One tab of the market overview as MarketListManager fills it: a title, an index grid that stays
 * null until the first index tag, and the list configs in file order.
 */
package com.cylelor.market.list.model;

import java.util.ArrayList;
import java.util.List;

/** One market tab of the overview: its title, index grid and quote lists. */
public class MarketListModel {
    private final String title;
    private IndexItemModel indexItem;
    private final List<QuoteListConfig> quoteConfigs = new ArrayList<QuoteListConfig>();

    public MarketListModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public IndexItemModel getIndexItem() {
        return indexItem;
    }

    public void setIndexItem(IndexItemModel indexItem) {
        this.indexItem = indexItem;
    }

    public List<QuoteListConfig> getQuoteConfigs() {
        return quoteConfigs;
    }
}
