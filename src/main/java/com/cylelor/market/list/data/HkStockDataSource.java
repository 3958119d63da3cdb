package com.cylelor.market.list.data;

import com.cylelor.market.list.model.QuoteListConfig;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * Hong Kong stocks: ranked like other stocks, over the Hong Kong market when the config names no
 * market type.
 */
public class HkStockDataSource extends StockDataSource {

    public HkStockDataSource(QuoteListConfig config) {
        super(config);
    }

    @Override
    protected int getMarketType() {
        int type = super.getMarketType();
        return type != 0 ? type : ButtonStyler.MARKET_HK;
    }
}
