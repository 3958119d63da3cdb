/*
 * Column setup that adds a 换手 column with sort id 10122 when the market name is 竞价转让, and -1
 * otherwise.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.view.MarketDetailView;

public class BidTransferProvider extends ColumnConfig{
    public BidTransferProvider(MarketDetailView view, Bundle bundle, StockRowBuilder requestParams) {
        super(view, bundle, requestParams);
        // Added after the base constructor has built fieldTypes and chosen the sort column, so
        // this entry reaches only the map given to setTitles.
        if (isBidTransfer(bundle)){
            putColumnInfo("换手", new Pair<Byte, Integer>((byte) 12, 10122));
        }else {
            putColumnInfo("换手", new Pair<Byte, Integer>((byte) 12, -1));
        }

    }

    private boolean isBidTransfer(Bundle data) {
        String marketName = data.getString("market_name", "");
        return marketName.equals("竞价转让");
    }
}
