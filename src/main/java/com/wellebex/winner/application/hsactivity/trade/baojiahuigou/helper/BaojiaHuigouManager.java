package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.helper;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.menu.TradeEntry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.config.menu.MenuConfig;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.trade.HsTradeMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The quoted repurchase (报价回购) trade: its entry (page 1-21-11-1), its products (the "params" of that menu entry,
 * codes separated by commas, read by prepare) and the trade login it needs.
 */
public class BaojiaHuigouManager {
    public static final String PAGE_ID = "1-21-11-1";
    public static final TradeEntry target = new TradeEntry(PAGE_ID, "报价回购", HsTradeMainActivity.class);
    private static final List<String> products = new ArrayList<>();

    /** Told whether an account is logged in once that is settled. */
    public interface ResultCallback {
        void onResult(boolean isLoggedIn);
    }

    public static boolean isLoggedIn() {
        return WinnerApplication.getInstance().getSessionStore().isLoggedIn();
    }

    /** Reads the product codes of the repurchase entry. */
    public static synchronized void prepare() {
        products.clear();
        for (String type : new String[]{"general", "margin"}) {
            List<MenuConfig.MenuItem> found = WinnerApplication.getInstance().getTradeSession().getMenuItems(type, "1-21-11", null);
            if (found == null) continue;
            for (MenuConfig.MenuItem m : found) {
                if (PAGE_ID.equals(m.getId()) && m.getParams() != null) {
                    for (String c : m.getParams().split(",")) if (c.trim().length() > 0) products.add(c.trim());
                }
            }
        }
    }

    /** The position of a product in the product list, or -1. */
    public static synchronized int getDatasetIndex(String productCode) {
        if (products.isEmpty()) prepare();
        return productCode == null ? -1 : products.indexOf(productCode.trim());
    }

    /** Opens the trade login unless someone is logged in; the callback hears the outcome at the login. */
    public void ensureLoggedIn(final ResultCallback callback) {
        if (isLoggedIn()) {
            callback.onResult(true);
            return;
        }
        WinnerApplication.getInstance().getSessionStore().awaitLogin(new Runnable() {
            @Override
            public void run() {
                callback.onResult(true);
            }
        });
        Context context = WinnerApplication.getInstance().getCurrentContext();
        Intent intent = new Intent();
        intent.putExtra("next_activity_id", PAGE_ID);
        ActivityRouter.open(context, ActivityRouter.LOGIN_PAGE, intent, false, false);
    }
}
