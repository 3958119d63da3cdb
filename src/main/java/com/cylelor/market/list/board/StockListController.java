/*
 * Controller for stock and Hong Kong stock lists. createDataSource picks the data source from the
 * config type, and the base class handles loading and timed refresh. Opening the full list sends a
 * title-specific analytics event and logs a click with parameters copied from the config request.
 * Opening an item sends a second title-specific event and stores every item the data source holds
 * in WinnerApplication as new StockInfo2 objects. It then opens the stock screen for the tapped
 * item.
 */
package com.cylelor.market.list.board;

import android.os.Bundle;

import com.cylelor.market.list.data.HkStockDataSource;
import com.cylelor.market.list.data.QuoteDataSource;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.market.list.data.QuoteRequest2;
import com.cylelor.market.list.data.StockDataSource;
import com.cylelor.market.list.view.ListContainer;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.events.logging.ClickLogger;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class StockListController extends QuoteListController {
    public StockListController(ListContainer view, QuoteListConfig config) {
        // createDataSource must be static, because no instance method may run before the super
        // constructor call completes.
        super(view, createDataSource(config), config);
    }

    private Bundle buildParams(QuoteRequest2 request) {
        Bundle bundle = new Bundle();
        bundle.putString("market_name", request.getMarketName());
        bundle.putInt("market_type", request.getMarketType());
        // Optional request fields are copied only when non-null, so a reader of the bundle gets
        // the Bundle default for any missing key.
        if (request.getUpDownType() != null) {
            bundle.putByte("upDownType", request.getUpDownType());
        }
        if (request.getSequenceId() != null) {
            bundle.putInt("sequenceId", request.getSequenceId());
        }
        if (request.getTitleType() != null) {
            bundle.putInt("TITLE_TYPE", request.getTitleType());
        }
        if (request.getSortField() != null) {
            bundle.putInt("SORT_FIELD", request.getSortField());
        }
        if (request.getRequestType() != null) {
            bundle.putInt("request_type", request.getRequestType());
        }

        return bundle;
    }

    private static QuoteDataSource createDataSource(QuoteListConfig config) {
        // equalsIgnoreCase also sends "HKSTOCK" to the Hong Kong source. Any other type, including
        // null, gets StockDataSource.
        return "hkstock".equalsIgnoreCase(config.getType()) ? new HkStockDataSource(config) : new StockDataSource(config);
    }

    /**
     * Copies only the code info, so the stored models carry no prices from the list.
     */
    private List<StockInfo2> toStockModels(List<QuoteItem2> items) {
        List<StockInfo2> models = new ArrayList<>();
        for (QuoteItem2 item : items) {
            models.add(new StockInfo2(item.getCodeInfo()));
        }

        return models;
    }

    /**
     * Private and unrelated to the base class timer method; it only sends the analytics event for
     * the full-list tap. A title outside these cases sends nothing, and a null title throws
     * NullPointerException in the string switch.
     */
    private void startRefresh() {
        String event = null;
        switch (config.getTitle()) {
            case "上证指数":
                event = "800101";
                break;
            case "深证指数":
                event = "800103";
                break;
            case "涨幅榜":
                event = "800087";
                break;
            case "量比榜":
                event = "800093";
                break;
            case "跌幅榜":
                event = "800091";
                break;
            case "换手率榜":
                event = "800089";
                break;
            case "成交额榜":
                event = "800095";
                break;
            case "股指期货":
                event = "800099";
                break;
        }
        if (event != null) {
            Analytics.onEvent(event);
        }
    }

    /**
     * Sends the item-tap event, paired case by case with the full-list event for the same title.
     */
    private void stopRefresh() {
        String event = null;
        switch (config.getTitle()) {
            case "上证指数":
                event = "800100";
                break;
            case "深证指数":
                event = "800102";
                break;
            case "涨幅榜":
                event = "800086";
                break;
            case "量比榜":
                event = "800092";
                break;
            case "跌幅榜":
                event = "800090";
                break;
            case "换手率榜":
                event = "800088";
                break;
            case "成交额榜":
                event = "800094";
                break;
            case "股指期货":
                event = "800098";
                break;
        }
        if (event != null) {
            Analytics.onEvent(event);
        }
    }

    @Override
    public void openFullList() {
        startRefresh();
        QuoteRequest2 request = config.getRequest();

        // Logs under the same click id that BlockListController uses for an item tap, with the
        // request's optional fields included only when set.
        ClickLogger.getInstance().logClick("1-21-31_1", buildParams(request));
    }

    @Override
    public void openItem(QuoteItem2 item) {
        // 跳转到股票相关页面
        stopRefresh();
        // Holdings come from the data source's items rather than the view's rows, as
        // BoardQuoteAdapter does with its own list before opening a stock.
        WinnerApplication.getInstance().setHoldings(toStockModels(dataSource.getItems()));
        ActivityRouter.openStock(view.getContext(), new StockInfo2(item.getCodeInfo()));
    }
}
