/*
 * Chooses the presenter for a sub-list from the bundle's TITLE_TYPE, and for type 0 also from
 * request_type and market_type, each built with a fresh StockRowBuilder.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;
import com.wellebex.winner.helper.ButtonStyler;

public class SublistPresenterFactory {
    public static SublistPresenter create(MarketDetailView view, Bundle data) {
        SublistPresenter presenter = null;
        StockRowBuilder requestParams = new StockRowBuilder();
        // A missing TITLE_TYPE counts as 1; for type 0, request types 1 and 2 are checked before
        // 5, and the transfer-market test runs only for other request types.
        switch (data.getInt("TITLE_TYPE", 1)) {
            case 0:
                int requestType = data.getInt("request_type", 0);
                int marketType = data.getInt("market_type", -1);
                if (1 == requestType || 2 == requestType) {
                    presenter = new VolumeRatioProvider(view, data, requestParams);
                } else if (5 == requestType) {
                    presenter = new StockSelectPresenter(view, data, requestParams);
                } else if (ButtonStyler.isTransferMarket(marketType)) {
                    presenter = new BidTransferProvider(view, data, requestParams);
                } else {
                    presenter = new ColumnConfig(view, data, requestParams);
                }
                break;
            case 1:
                presenter = new TurnoverListProvider(view, data, requestParams);
                break;
            case 2:
                presenter = new WeightedChangeProvider(view, data,requestParams);
                break;
            case 3:
                presenter = new PriceListProvider(view, data, requestParams);
                break;
            // Any other title type leaves presenter null, and null is returned.
            default:
                break;
        }
        return presenter;
    }
}
