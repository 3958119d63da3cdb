/*
 * Column setup whose row click opens a routed page with the clicked stock attached, instead of the
 * stock detail screen, and stores no neighbouring stock list.
 */
package com.cylelor.market.sublist.column;

import android.content.Intent;
import android.os.Bundle;

import com.cylelor.market.sublist.adapter.QuoteHolder;
import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.adapter.SublistRecord;
import com.cylelor.market.sublist.view.MarketDetailView;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.StockInfo2;

public class StockSelectPresenter extends ColumnConfig {
    public StockSelectPresenter(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
    }

    @Override
    public void onItemClick(SublistRecord data, int position, QuoteHolder[] quotes) {
        if (data == null || data.getQuote() == null) {
            return;
        }
        StockInfo2 stock = new StockInfo2();
        stock.setCodeInfo(data.getQuote());
        stock.setStockName(data.getLabel());
        Intent intent = new Intent();
        intent.putExtra("option_object_stock", stock);
        final MarketDetailView view = getView();
        if (view != null) {
            ActivityRouter.openPage(view.getContext(), "1-35-1", intent);
        }
    }
}
