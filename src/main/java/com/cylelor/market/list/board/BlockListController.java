/*
 * Handles taps on a block-type quote list, while data loading and timed refresh come from
 * QuoteListController with a ListDataSource built from the same config. Opening the full list or
 * one entry first sends an analytics event chosen by the list title. It then passes a Bundle of
 * parameters to the shared ClickLogger.
 */
package com.cylelor.market.list.board;

import android.os.Bundle;

import com.cylelor.market.list.model.BlockItem;
import com.cylelor.market.list.data.ListDataSource;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.data.QuoteRequest2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.market.list.view.ListContainer;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.events.logging.ClickLogger;

public class BlockListController extends QuoteListController {
    public BlockListController(ListContainer view, QuoteListConfig config) {
        super(view, new ListDataSource(config), config);
    }

    /**
     * Every field comes from the config's request. reset_data is always true, unlike
     * StockListController, which copies its optional fields only when they are set.
     */
    private Bundle buildParams(QuoteRequest2 request) {
        Bundle bundle = new Bundle();
        bundle.putString("market_name", request.getMarketName());
        bundle.putInt("market_type", request.getMarketType());
        bundle.putBoolean("reset_data", true);
        return bundle;
    }

    /**
     * Despite its name, this only sends an analytics event. It is private, so it neither overrides
     * nor calls the base class timer method. A title matching neither case sends nothing, and a
     * null title throws NullPointerException in the string switch.
     */
    private void startRefresh() {
        String event = null;
        switch (config.getTitle()) {
            case "行业":
                event = "800083";
                break;
            case "概念":
                event = "800085";
                break;
        }
        if (event != null) {
            Analytics.onEvent(event);
        }
    }

    private void stopRefresh() {
        String event = null;
        switch (config.getTitle()) {
            case "行业":
                event = "800082";
                break;
            case "概念":
                event = "800084";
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
        ClickLogger.getInstance().logClick("1-10", buildParams(request));
    }

    @Override
    public void openItem(QuoteItem2 item) {
        stopRefresh();
        // Throws ClassCastException if the data source hands over anything other than a BlockItem.
        // The bundle takes its name and code info from the entry and uses fixed values for the
        // other keys.
        BlockItem blockItem = (BlockItem) item;
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_TYPE", 0);
        bundle.putString("market_name", blockItem.getName());
        bundle.putInt("market_type", 0xF00);
        bundle.putByte("upDownType", (byte) 1);
        bundle.putInt("sequenceId", 10057);
        bundle.putSerializable("code_Info", blockItem.getCodeInfo());
        bundle.putInt("request_type", 3);

        ClickLogger.getInstance().logClick("1-21-31_1", bundle);
    }
}
