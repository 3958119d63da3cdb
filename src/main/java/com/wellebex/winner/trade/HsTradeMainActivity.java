/*
 * onCreateContent picks the layout from activityId: the home id gets a TradeHomeView, and any
 * other id gets a TradeTabHost with one page per tab name of the factory's TradeLogic. page builds
 * each tab. The two order labels get order views carrying the stock, and the position label gets a
 * holdings page with a refresh button placed in the host. Every other label gets a query list
 * filled from the trade session's menu. onResume is forwarded only to the home view.
 */
package com.wellebex.winner.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.stock.HoldStockTabPage;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity.ShareTransferBuyView;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity.ShareTransferSellView;
import com.wellebex.winner.config.menu.MenuConfig;
import com.wellebex.winner.helper.TradeFactory;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.trade.model.TradeQueryItem;
import com.wellebex.winner.trade.query.TradeBusiness;
import com.wellebex.winner.trade.query.TradeLogic;
import com.wellebex.winner.trade.query.TradeQueryListView;
import com.wellebex.winner.trade.type.TradeType;
import com.wellebex.winner.views.tab.TabPageView;
import com.wellebex.winner.views.tab.TradeTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade screen. Page "1-21" shows the trade home; a trade page id shows its tabs (buy, sell, cancel, positions,
 * query) opened on the "index" extra, the order tabs filled with the "stock_key" stock.
 */
public class HsTradeMainActivity extends AbstractTradeActivity {
    private TradeHomeView homeView;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // A missing activity id falls back to the home page id.
        String id = activityId == null ? "1-21" : activityId;
        // Null extras become an empty Bundle, so TradeHomeView always receives a non-null one.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if ("1-21".equals(id)) {
            homeView = new TradeHomeView(this, id, extras);
            setContentView(homeView.getRootView());
            return;
        }
        TradeType type = TradeFactory.createTradeType(id);
        setTitle(type.getTitle());
        TradeLogic logic = TradeFactory.createTradeLogic(id);
        TradeTabHost host = new TradeTabHost(this);
        List<View> pages = new ArrayList<>();
        StockInfo2 stock = (StockInfo2) getIntent().getSerializableExtra("stock_key");
        // getTabNames is read twice, once for the pages and once for setPages. The two lists must
        // line up name by name, so it has to give the same names in the same order both times.
        for (String tab : logic.getTabNames()) pages.add(page(tab, host, stock, id));
        host.setPages(logic.getTabNames(), pages);
        setContentView(host);
        // Clamps the index extra into the page range: with 4 pages, 7 becomes 3 and -2 becomes 0.
        // With no pages the upper bound is -1, and the max still gives 0.
        host.setCurrentTab(Math.max(0, Math.min(getIntent().getIntExtra("index", 0), pages.size() - 1)));
    }

    private View page(String tab, TradeTabHost host, StockInfo2 stock, final String id) {
        switch (tab) {
            case "买入":
            case "卖出":
                // The first label gets ShareTransferBuyView and the second ShareTransferSellView;
                // both then get the same Bundle and activity setup.
                TabPageView order = "买入".equals(tab) ? new ShareTransferBuyView(this, host) : new ShareTransferSellView(this, host);
                Bundle b = new Bundle(); // the order page reads its stock and price from it, set or not
                if (stock != null) b.putSerializable("stock_key", stock);
                order.setBundle(b);
                order.setActivity(this);
                return order;
            case "持仓": // its sync button sits above the tabs while it is shown
                HoldStockTabPage hold = new HoldStockTabPage(this, host);
                ImageButton sync = new ImageButton(this);
                sync.setImageResource(R.drawable.ic_qt_refresh_black);
                // The button starts hidden and is handed to the holdings page through
                // setSyncButton.
                sync.setVisibility(View.GONE);
                LinearLayout.LayoutParams at = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                at.gravity = Gravity.END;
                // Index 0 places the button before the host's existing children, with END gravity
                // in its LinearLayout params.
                host.addView(sync, 0, at);
                hold.setSyncButton(sync);
                return hold;
            default:
                TradeQueryListView query = new TradeQueryListView(this);
                // loadItems reads the trade session's general menu for this page id on every call
                // and makes one TradeQueryItem per entry from its title and id. A null menu gives
                // an empty list.
                query.setBusiness(new TradeBusiness() {
                    @Override
                    public List<TradeQueryItem> loadItems() {
                        List<TradeQueryItem> items = new ArrayList<>();
                        List<MenuConfig.MenuItem> entries = getWinnerApplication().getTradeSession().getMenuItems("general", id, null);
                        if (entries != null) for (MenuConfig.MenuItem m : entries) items.add(new TradeQueryItem(m.getTitle(), m.getId()));
                        return items;
                    }
                });
                return query;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // homeView is set only on the home page, so tab pages skip this call.
        if (homeView != null) homeView.onResume();
    }
}
