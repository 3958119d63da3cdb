package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.wellebex.winner.application.hsactivity.home.components.HomeComponent;
import com.wellebex.winner.business.menu.MenuProvider.MenuEntry;
import com.wellebex.winner.config.menu.MenuConfig.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a trade tab: its main entries (setMainItems) and the function buttons of the tab (setSubItems, whose
 * first entry gives the trade type of the rows). build() hands them to the subclass for the category, which then
 * adds its rows when inflated.
 */
public abstract class TradeMenuView extends HomeComponent {
    protected List<MenuEntry> mainItems = new ArrayList<>();
    protected List<TradeHomeView.FunctionItem> configs = new ArrayList<>();
    protected List<TradeHomeView.FunctionItem> tradeConfigs = configs;
    protected String category;

    public TradeMenuView(Activity activity, Handler uiHandler) {
        super(activity, uiHandler);
    }

    public void setMainItems(List<MenuEntry> items) {
        mainItems = items == null ? new ArrayList<MenuEntry>() : items;
    }

    public void setSubItems(List<TradeHomeView.FunctionItem> items) {
        configs = items == null ? new ArrayList<TradeHomeView.FunctionItem>() : items;
        tradeConfigs = configs;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public abstract void setConfigType(String configType);

    public abstract void setMenuItems(List<MenuItem> menuItems);

    public abstract void addMenuViews(ViewGroup container);

    public abstract void reportFunctionClick(String pageId, int tradeType);

    /** Sets the rows of the category that are set apart; by default none. */
    public void initHiddenMenuIds() {
        setConfigType(category);
    }

    /** Hands the category and the main entries to the menu. */
    public void build() {
        setConfigType(category);
        initHiddenMenuIds();
        setMenuItems(new ArrayList<MenuItem>(mainItems));
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        addMenuViews(parent);
    }
}
