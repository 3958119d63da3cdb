package com.cylelor.trade.news.provider;

import com.cylelor.app.config.AppConfig;
import com.cylelor.trade.news.provider.url.NewsUrlProvider;
import com.wellebex.winner.model.StockInfo2;

/**
 * Makes the web tab addresses of a stock; null when there is no stock to show them for.
 */
public class NewsUrlFactory {

    public static NewsUrlProvider create(StockInfo2 stock) {
        if (stock == null || stock.getCode() == null) {
            return null;
        }
        return new NewsUrlProvider(AppConfig.getInstance().getServerUrl(), stock);
    }
}
