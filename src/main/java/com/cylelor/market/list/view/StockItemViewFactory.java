/*
 * Builds the cell type that matches a container's category and wires the container's click
 * listener into it.
 */
package com.cylelor.market.list.view;

import com.cylelor.market.list.model.QuoteListConfig;

public class StockItemViewFactory {
    public static StockItemView create(ListContainer listContainer) {
        QuoteListConfig category = listContainer.getCategory();
        StockItemView stockItemView;
        // Grid categories get LeadStockItemView when their type is "block" in any case, otherwise
        // PriceItemView; list categories and a null category get StockCodeItemView, with a null
        // show field for a null category.
        if (category != null && category.isGridStyle()) {
            if (category.getType() != null && "block".equalsIgnoreCase(category.getType())) {
                stockItemView = new LeadStockItemView(listContainer.getContext());
            } else {
                stockItemView = new PriceItemView(listContainer.getContext());
            }
        } else {
            stockItemView = new StockCodeItemView(listContainer.getContext(), category == null ? null : category.getShowField());
        }
        stockItemView.setOnClickListener(listContainer.getClickListener());
        stockItemView.setFocusable(true);
        return stockItemView;
    }
}
