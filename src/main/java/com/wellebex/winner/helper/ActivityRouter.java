/*
 * Maps page id strings to activity class names in one static table and starts those activities.
 * open() does the core work. When login is required, the id is a trade page and no session is
 * logged in, it swaps the target for the trade login page and passes the wanted id as
 * next_activity_id. It then resolves the class by exact id or by the first matching child id and
 * fills in activity_id. The many open, start, forward and route overloads and the stock and order
 * helpers only preset intent extras and flags before calling it.
 */
package com.wellebex.winner.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.menu.TradeEntry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens pages by their page id ("1-6" stock detail, "1-21-6-1" bank transfer, ...). Pages that need a trade
 * login go to the trade login page ("1-21-1") first, which opens next_activity_id afterwards.
 */
public final class ActivityRouter {
    public static final String LOGIN_PAGE = "1-21-1";
    private static final String WINNER = "com.wellebex.winner.", TRADE = "com.cylelor.trade.";
    /**
     * Insertion order is kept because the prefix search in findActivity returns the first
     * registered child; registering an id twice replaces its activity but keeps its first
     * position.
     */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        page(WINNER + "application.hsactivity.hsmain.HsMainActivity", "1-4", "1-18", "1-21", "1-21-31", "1-50", "1-52", "home");
        page(WINNER + "application.hsactivity.quote.stock_detail.StockDetailActivity", "1-6");
        page(WINNER + "application.hsactivity.quote.tick.ChengjiaomingxiActivity", "1-6-4");
        page("com.cylelor.market.sublist.view.MarketDetailActivity", "1-21-31_1", "1-48");
        page("com.cylelor.homepage.widget.news.HomePageNewsWebViewActivity", "1-18-4");
        // Several trade ids share the trade main activity. "1-21-9-2-1" is registered here, before
        // "1-21-9-2" further down, so a lookup of "1-21-9" resolves to this activity.
        page(WINNER + "trade.HsTradeMainActivity", "1-21-4", "1-21-4-1", "1-21-4-2", "1-21-4-5", "1-21-39", "1-21-39-3",
                "1-21-58", "1-21-58-3", "1-21-58-31", "1-21-58-32", "1-21-24-1-1", "1-21-24-1-4", "3-1", "1-21-11", "1-21-11-1",
                "1-21-9-2-1", "1-21-9-3-1");
        page(WINNER + "trade.bus.ipo.activity.IPOStockDetailActivity", "1-94-1");
        page(WINNER + "trade.bus.ipo.activity.IPOCalendarActivity", "1-21-4-14-5");
        page(WINNER + "application.hsactivity.trade.newthridmarket.sharetransfer.activity.LimitBuyActivity", "1-21-30", "1-21-30-10");
        page(WINNER + "application.hsactivity.trade.newthridmarket.sharetransfer.activity.LimitSellActivity", "1-21-30-11");
        page(WINNER + "application.hsactivity.trade.newthridmarket.sharetransfer.activity.ProtocolEachBuyActivity", "1-21-30-3");
        page(WINNER + "application.hsactivity.setting.SetAccountActivity", "1-21-55");
        page(TRADE + "login.TradeLoginActivity", LOGIN_PAGE);
        page(TRADE + "regist.view.RegisterMobileActivity", "1-3");
        page(WINNER + "trade.query.TradeQueryActivity", "1-21-4-9", "1-21-4-10", "1-21-4-11", "1-21-4-12", "1-21-30-9", "1-21-60-3", "1-21-60-4-1");
        page(TRADE + "banktransfer.FzBankTransferActivity", "1-21-6", "1-21-6-1");
        page(TRADE + "banktransfer.FzQueryBankBalanceActivity", "1-21-6-4");
        page(TRADE + "banktransfer.FzHistoryFlowActivity", "1-21-6-6");
        page(TRADE + "margin.fzquery.FzFinancingQueryActivity", "1-21-9-2");
        page(TRADE + "margin.fzquery.FzMarginQueryActivity", "1-21-9-3");
        page(TRADE + "newshare.activity.NewShareIssueActivity", "1-21-4-32", "1-21-52");
        page(TRADE + "newshare.activity.NewShareMineIpoActivity", "1-21-4-32-2");
        page(TRADE + "state.bond.home.GznhgHomeActivity", "1-21-60", "1-21-60-1");
        page(TRADE + "state.bond.position.GznhgPositionActivity", "1-21-60-2");
        page(TRADE + "state.bond.search.GznhgSearchActivity", "1-21-60-4");
        page(TRADE + "detail.settings.Level2OrderDetailActivity", "level2_order");
        page("com.cylelor.app.message.activity.MessageActivity", "message");
        page("com.cylelor.app.financial.activity.MyFinancialActivity", "financial");
        page("com.cylelor.app.react.activities.InvestActivity", "invest");
        page("com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity", "zninvest");
        page("com.cylelor.app.xf.kaihu.XFKaihuActivity", "openAccount");
    }

    private ActivityRouter() {
    }

    private static void page(String activity, String... ids) {
        for (String id : ids) PAGES.put(id, activity);
    }

    /** The activity class name of a page id, or of the first page under it ("1-21-30" finds "1-21-30-10"). */
    public static String findActivity(String id) {
        if (id == null) return null;
        String name = PAGES.get(id);
        if (name != null) return name;
        for (Map.Entry<String, String> e : PAGES.entrySet()) {
            // The trailing dash keeps "1-2" from matching "1-21". For "1-21-9", the first key in
            // table order that starts with "1-21-9-" is "1-21-9-2-1", which gives the trade main
            // activity.
            if (e.getKey().startsWith(id + "-")) return e.getValue();
        }
        return null;
    }

    private static boolean isTradePage(String id) {
        // && binds tighter than ||, so this matches ids under "1-21-" other than the login page
        // and the "1-21-31" family, or any id under "3-". So "1-21-4" and "3-1" need login, "1-21"
        // and "1-21-31_1" do not, and the login page never redirects to itself.
        return id.startsWith("1-21-") && !id.equals(LOGIN_PAGE) && !id.startsWith("1-21-31") || id.startsWith("3-");
    }

    private static boolean loggedIn() {
        WinnerApplication app = WinnerApplication.getInstance();
        // A missing application or session store counts as logged out.
        return app != null && app.getSessionStore() != null && app.getSessionStore().isLoggedIn();
    }

    /** Opens the page; with needLogin, a trade page goes through the trade login first. */
    public static boolean open(Context context, String id, Intent intent, boolean needLogin, boolean clearTop) {
        if (context == null || id == null) return false;
        String target = id;
        // The caller's intent is copied, so the extras and flags added below don't change it.
        Intent i = intent == null ? new Intent() : new Intent(intent);
        // All three conditions must hold. The activity_id set below then becomes the login page
        // id, while next_activity_id keeps the page id that was asked for.
        if (needLogin && isTradePage(id) && !loggedIn()) {
            i.putExtra("next_activity_id", id);
            target = LOGIN_PAGE;
        }
        String activity = findActivity(target);
        // An id with no activity, either directly or through a child, shows a not-supported toast
        // and returns false without starting anything.
        if (activity == null) {
            ButtonStyler.showToast("暂不支持该功能");
            return false;
        }
        i.setClassName(context, activity);
        // An activity_id already in the caller's intent wins over the resolved target.
        if (!i.hasExtra("activity_id")) i.putExtra("activity_id", target);
        if (clearTop) i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // On Android, starting an activity from a non-Activity context such as the application
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    /**
     * Defaults to needing login for trade pages and no clear-top; the aliases below pass straight
     * through to this form or to the full one.
     */
    public static boolean open(Context context, String id, Intent intent) {
        return open(context, id, intent, true, false);
    }

    public static boolean open(Context context, String id) {
        return open(context, id, null);
    }

    public static boolean openPage(Context context, String id) {
        return open(context, id, null);
    }

    public static boolean openPage(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean openPage(Context context, String id, Intent intent, boolean needLogin, boolean clearTop) {
        return open(context, id, intent, needLogin, clearTop);
    }

    public static boolean openPageWithIntent(Context context, String id, Intent intent, boolean needLogin, boolean clearTop) {
        return open(context, id, intent, needLogin, clearTop);
    }

    public static boolean forward(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean openByRoute(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean openFunction(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean route(Context context, String id) {
        return open(context, id, null);
    }

    public static boolean startActivity(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean startPage(Context context, String id, Intent intent) {
        return open(context, id, intent);
    }

    public static boolean startPageWithFlags(Context context, String id, Intent intent, boolean needLogin, boolean clearTop) {
        return open(context, id, intent, needLogin, clearTop);
    }

    public static boolean startTradePage(Context context, String id, Intent intent, boolean needLogin, boolean clearTop) {
        return open(context, id, intent, needLogin, clearTop);
    }

    /** Opens a trade menu entry: its own screen when it names one, else the page of the id. */
    public static boolean startWithIntent(Context context, TradeEntry entry, Intent intent, String id) {
        // Unlike open, a given intent is used as is, so on the direct path below the class and
        // extras are written onto the caller's object.
        Intent i = intent == null ? new Intent() : intent;
        if (entry == null || entry.getTarget() == null) return open(context, id, i);
        // When logged out, the entry's own screen is skipped and the page id goes through open
        // with login required, so a trade id lands on the login page.
        if (!loggedIn()) return open(context, id, i, true, false);
        i.setClass(context, entry.getTarget());
        // Here activity_id is always the entry's page id, replacing any value already in the
        // intent, and no clear-top flag is set.
        i.putExtra("activity_id", entry.getPageId());
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    public static boolean openStockDetail(Context context, StockInfo2 stock) {
        Intent i = new Intent();
        i.putExtra("stock_key", stock);
        // Quote pages pass needLogin false, so they open even without a trade session.
        return open(context, "1-6", i, false, false);
    }

    public static boolean openStock(Context context, StockInfo2 stock) {
        return openStockDetail(context, stock);
    }

    public static boolean openTickDetail(Activity activity, StockInfo2 stock) {
        Intent i = new Intent();
        i.putExtra("stock_key", stock);
        return open(activity, "1-6-4", i, false, false);
    }

    /** The related-block and related-news pages are the detail page opened on that tab. */
    public static boolean openRelatedBlock(Activity activity, StockInfo2 stock) {
        Intent i = new Intent();
        i.putExtra("stock_key", stock);
        i.putExtra("detail_tab", "block");
        return open(activity, "1-6", i, false, false);
    }

    public static boolean openRelatedNews(Activity activity, StockInfo2 stock) {
        Intent i = new Intent();
        i.putExtra("stock_key", stock);
        i.putExtra("detail_tab", "news");
        return open(activity, "1-6", i, false, false);
    }

    public static boolean openMyStock(Context context) {
        Intent i = new Intent();
        i.putExtra("home_tab_id", "1-4");
        // clearTop brings an existing home activity forward and drops the activities above it; the
        // "1-4" home tab extra travels with it.
        return open(context, "1-4", i, false, true);
    }

    public static boolean openLevel2OrderPage(Context context) {
        return open(context, "level2_order", null, false, false);
    }

    public static boolean startLevel2(Context context) {
        return openLevel2OrderPage(context);
    }

    /** The stock order page: tab 0 buy, 1 sell, 2 cancel. */
    public static boolean openTradeTab(Context context, int tab) {
        Intent i = new Intent();
        i.putExtra("index", tab);
        i.putExtra("tradeType", 1);
        // Goes through the default open, so a logged-out user is sent to the trade login first.
        return open(context, "1-21-4", i);
    }

    /** The order page for a stock; a price above zero fills the price field. */
    public static boolean openOrderPage(Context context, StockInfo2 stock, boolean isBuy, boolean clearTop, double price) {
        Intent i = new Intent();
        i.putExtra("index", isBuy ? 0 : 1);
        i.putExtra("stock_key", stock);
        i.putExtra("trade_is_buy_key", isBuy);
        i.putExtra("tradeType", 1);
        // The price travels as text, so 10.5 becomes "10.5"; a price of 0 or below adds no extra.
        if (price > 0) i.putExtra("price", String.valueOf(price));
        return open(context, "1-21-4", i, true, clearTop);
    }

    public static boolean openTrade(Context context, StockInfo2 stock, boolean isBuy, boolean clearTop, double price) {
        return openOrderPage(context, stock, isBuy, clearTop, price);
    }
}
