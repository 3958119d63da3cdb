/*
 * Routes buy, sell and cancel-order actions from the stock detail screen to a trading page by
 * testing the stock in a fixed order: an isHkStock market, then fund or option, then futures, then
 * a stock type whose bits 8–15 equal 0x1C, then margin stock, and finally a default order page.
 * Pages are opened through ActivityRouter by string ids, with the stock and the side passed as
 * Intent extras, and unsupported cases show a toast instead. Buy and Sell mirror each other and
 * differ only in the side flag, tab index and page ids. cancelOrder also chooses between two
 * cancel pages using the current user or a stored preference.
 */
package com.cylelor.trade.detail.model;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * 个股详情-交易操作通用方法
 */
public class TradeOperationUtil {

    public static void Buy(final Context context, StockInfo2 stockInfo) {
        Intent intent = new Intent();
        // The market check comes first, so a stock in an isHkStock market takes this branch
        // whatever its stock type; codes matching neither isShenGangStock nor isHuGangStock only
        // get a toast.
        if (ButtonStyler.isHkStock(stockInfo.getMarketInfo())) {
            if (ButtonStyler.isShenGangStock(stockInfo.getMarketInfo().getCode())) {
                openHKShenGangTradeActivity(context, stockInfo, true);
            } else if (ButtonStyler.isHuGangStock(stockInfo.getMarketInfo().getCode())) {
                openHKHuGangTradeActivity(context, stockInfo, true);
            } else {
                ButtonStyler.showToast("不支持港股主板交易");
            }
        } else if (ButtonStyler.isFund(stockInfo.getStockType()) || ButtonStyler.isOption(stockInfo.getStockType())) {
            // Tab index 0 selects buying here; Sell passes 1 and cancelOrder passes 2.
            ActivityRouter.openTradeTab(context, 0);
        } else if (ButtonStyler.isFutures(stockInfo.getStockType())) {
            // The futures page opens only when the plugin product type is exactly "future"; any
            // other value shows the toast.
            if (WinnerApplication.getApp().getPluginRegistry().getProductType().equals("future")) {
                ActivityRouter.openPage(context, "2-8-3", null);
            } else {
                ButtonStyler.showToast("本版本暂不支持期货交易");
            }
        } else if ((stockInfo.getStockType() & 0XFF00) == 0x1C00) {
            // Page "1-21-30" must be registered in the trade session; otherwise the method shows a
            // toast and returns before any account check.
            if (WinnerApplication.getApp().getTradeSession().findActivityById("1-21-30") == null) {
                ButtonStyler.showToast("本版本暂不支持股转交易");
                return;
            }
            // Proceeds when no user is logged in or the current user is normal; a logged-in
            // account that is not normal is refused with a toast.
            if (!WinnerApplication.getApp().getSessionStore().hasUser() || WinnerApplication.getApp().getSessionStore().getCurrentUser().isNormal()) {
                // "index" is a String here, whereas getIntent and cancelOrder put it as an int.
                intent.putExtra("index", "0");
                intent.putExtra("stock_key", stockInfo);
                intent.putExtra("trade_is_buy_key", true);
                ActivityRouter.openPage(context, "1-21-30-10", intent);
            } else {
                ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
            }
        } else if (ButtonStyler.isMarginStock(stockInfo.getStockType())) {
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("tradeType", 4);
            ActivityRouter.openPage(context, "1-21-24-1-1", intent);
        } else {
            // Sell calls this with the same arguments except the side flag, which is false.
            ActivityRouter.openOrderPage(context, stockInfo, true, false, -1.0);
        }
    }

    /**
     * Mirrors Buy with side flag false, tab 1, index "1" and page "1-21-30-11".
     */
    public static void Sell(final Context context, StockInfo2 stockInfo) {
        Intent intent = new Intent();
        if (ButtonStyler.isHkStock(stockInfo.getMarketInfo())) {
            if (ButtonStyler.isShenGangStock(stockInfo.getMarketInfo().getCode())) {
                openHKShenGangTradeActivity(context, stockInfo, false);
            } else if (ButtonStyler.isHuGangStock(stockInfo.getMarketInfo().getCode())) {
                openHKHuGangTradeActivity(context, stockInfo, false);
            } else {
                ButtonStyler.showToast("不支持港股主板交易");
            }
        } else if (ButtonStyler.isFund(stockInfo.getStockType()) || ButtonStyler.isOption(stockInfo.getStockType())) {
            ActivityRouter.openTradeTab(context, 1);
        } else if (ButtonStyler.isFutures(stockInfo.getStockType())) {
            if (WinnerApplication.getApp().getPluginRegistry().getProductType().equals("future")) {
                ActivityRouter.openPage(context, "2-8-3", null);
            } else {
                ButtonStyler.showToast("本版本暂不支持期货交易");
            }
        } else if ((stockInfo.getStockType() & 0XFF00) == 0x1C00) {
            if (WinnerApplication.getApp().getTradeSession().findActivityById("1-21-30") == null) {
                ButtonStyler.showToast("本版本暂不支持股转交易");
                return;
            }
            if (!WinnerApplication.getApp().getSessionStore().hasUser() || WinnerApplication.getApp().getSessionStore().getCurrentUser().isNormal()) {
                intent.putExtra("index", "1");
                intent.putExtra("stock_key", stockInfo);
                intent.putExtra("trade_is_buy_key", false);
                ActivityRouter.openPage(context, "1-21-30-11", intent);
            } else {
                ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
            }
        } else if (ButtonStyler.isMarginStock(stockInfo.getStockType())) {
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("tradeType", 4);
            ActivityRouter.openPage(context, "1-21-24-1-1", intent);
        } else {
            ActivityRouter.openOrderPage(context, stockInfo, false, false, -1.0);
        }
    }

    public static void cancelOrder(Context context, StockInfo2 stockInfo) {
        if (ButtonStyler.isHkStock(stockInfo.getMarketInfo())) {
            // The account check runs before the code split, so a non-normal account gets this
            // toast even for a code that neither connect check accepts.
            if (WinnerApplication.getApp().getSessionStore().hasUser() && !WinnerApplication.getApp().getSessionStore().getCurrentUser().isNormal()) {
                ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
                return;
            }
            final Intent intent = new Intent();
            // The cancel intent always sets trade_is_buy_key to true and index 2, whichever side
            // the order was on.
            intent.putExtra("index", 2);
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("trade_is_buy_key", true);
            if (ButtonStyler.isShenGangStock(stockInfo.getMarketInfo().getCode())) {
                ActivityRouter.openPage(context, "1-21-58", intent);
            } else if (ButtonStyler.isHuGangStock(stockInfo.getMarketInfo().getCode())) {
                ActivityRouter.openPage(context, "1-21-39", intent);
            } else {
                ButtonStyler.showToast("不支持港股主板交易");
            }
        } else if (ButtonStyler.isFund(stockInfo.getStockType()) || ButtonStyler.isOption(stockInfo.getStockType())) {
            ActivityRouter.openTradeTab(context, 2);
        } else if (ButtonStyler.isFutures(stockInfo.getStockType())) {
            if (WinnerApplication.getApp().getPluginRegistry().getProductType().equals("future")) {
                ActivityRouter.openPage(context, "2-8-3", null);
            } else {
                ButtonStyler.showToast("本版本暂不支持期货交易");
            }
        } else if ((stockInfo.getStockType() & 0XFF00) == 0x1C00) {
            if (WinnerApplication.getApp().getTradeSession().findActivityById("1-21-30") == null) {
                ButtonStyler.showToast("本版本暂不支持股转交易");
                return;
            }
            // Same rule as in Buy, stated as a rejection: only a logged-in account that is not
            // normal is turned away.
            if (WinnerApplication.getApp().getSessionStore().hasUser() && !WinnerApplication.getApp().getSessionStore().getCurrentUser().isNormal()) {
                ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("stock_key", stockInfo);
            ActivityRouter.openPage(context, "1-21-30-9", intent);
        } else if (ButtonStyler.isMarginStock(stockInfo.getStockType())) {
            Intent intent = new Intent();
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("tradeType", 4);
            // Margin cancels go to "1-21-24-1-4", while buy and sell use "1-21-24-1-1" with the
            // same tradeType 4.
            ActivityRouter.openPage(context, "1-21-24-1-4", intent);
        } else {
            Intent intent = new Intent();
            // Starts from the stored preference plus one, then a logged-in normal user forces 1
            // and a credit user forces 2. With no user and a preference of 1, type becomes 2 and
            // the "3-1" page opens with tradeType 3; a preference of 0 gives 1 and page "1-21-4".
            int type = WinnerApplication.getApp().getPreferenceStore().getInt("hs_setting_default_trade_type") + 1;
            if (WinnerApplication.getApp().getSessionStore().hasUser()) {
                if (WinnerApplication.getApp().getSessionStore().getCurrentUser().isNormal()) {
                    type = 1;
                } else if (WinnerApplication.getApp().getSessionStore().getCurrentUser().isCredit()) {
                    type = 2;
                }
            }
            intent.putExtra("index", 2);
            intent.putExtra("stock_key", stockInfo);
            // next_activity_id is "1-21-4" on both paths, including the "3-1" one.
            intent.putExtra("next_activity_id", "1-21-4");
            if (type == 2) {
                intent.putExtra("tradeType", 3);
                ActivityRouter.openPage(context, "3-1", intent);
            } else {
                intent.putExtra("tradeType", 1);
                ActivityRouter.openPage(context, "1-21-4", intent);
            }
        }
    }

    /**
     * Builds the extras for the two isHkStock trade pages: an int index of 0 for buy or 1 for
     * sell, the stock, the side flag, and the id of the page being opened as next_activity_id.
     */
    private static Intent getIntent(boolean isBuy, StockInfo2 stockInfo, String nextActivityId) {
        final Intent intent = new Intent();
        intent.putExtra("index", isBuy ? 0 : 1);
        intent.putExtra("stock_key", stockInfo);
        intent.putExtra("trade_is_buy_key", isBuy);
        intent.putExtra("next_activity_id", nextActivityId);
        return intent;
    }

    /**
     * Opens page "1-21-39" and passes the same id as next_activity_id; cancelOrder opens this page
     * directly for the isHuGangStock case.
     */
    private static void openHKHuGangTradeActivity(Context context, StockInfo2 stockInfo, boolean isBuy) {
        ActivityRouter.openPage(context, "1-21-39", getIntent(isBuy, stockInfo, "1-21-39"));
    }

    /**
     * Opens page "1-21-58" in the same way, the page cancelOrder uses for the isShenGangStock
     * case.
     */
    private static void openHKShenGangTradeActivity(Context context, StockInfo2 stockInfo, boolean isBuy) {
        ActivityRouter.openPage(context, "1-21-58", getIntent(isBuy, stockInfo, "1-21-58"));
    }
}
