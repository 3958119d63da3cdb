/*
 * Robolectric tests that drive the trading screens from login to order placement. Each test logs
 * in, either through the login screen or straight through the session store, and opens pages by
 * their route id with ActivityRouter. It then builds the started activity from the recorded
 * intent, sends orders through the entrust presenters or the page's own buttons, and compares what
 * the views show with prices taken from Market. The presenter callbacks report through the shared
 * answer slot, and every asynchronous result is read through await, which advances the main looper
 * and polls until a value appears.
 */
package com.cylelor.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.stock.model.HoldStock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.AccountItem;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.EntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.QuickTradeCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.RichEntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.CancelEntrustPresenter;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.QueryEntrustPresenter;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.SubmitEntrustPresenter;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.start.StartTest;
import com.wellebex.winner.trade.HsTradeMainActivity;
import com.cylelor.app.xf.common.widget.TradeOrderEditText;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.cylelor.market.sublist.view.MarketDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity.ProtocolEachBuyActivity;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.Http;
import server.Market;
import server.StandIns;

/**
 * Trading against the trade stand-in: log in on the trade login screen, place orders through the quick trade's
 * presenters, find them in today's orders and the trade screen's holdings tab, cancel a pending one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class TradeOrderTest {
    /**
     * StandIns.start() runs once before the first test builds any activity, and StandIns.stop()
     * runs after the last one, so every test runs while they are up.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    /**
     * Single result slot shared by submit, query and the cancel step. Each of them clears it to
     * null, starts a presenter whose callback writes either the result or a prefixed message, and
     * then polls it with await. Because there is one static slot, only one presenter call may be
     * waiting at a time.
     */
    private static final Object[] answer = new Object[1];

    private static void logIn() throws Exception {
        logIn("10001234");
    }

    /**
     * Finds the fund-account and password fields by their text or hint and taps login. It then
     * waits for the login activity to finish and checks that the session store's current account
     * is the one typed. Calling it again with another account makes that account current, which
     * the two-accounts test relies on.
     */
    private static void logIn(String fundAccount) throws Exception {
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        ((EditText) find(root, "资金账号")).setText(fundAccount);
        ((EditText) find(root, "交易密码")).setText("111111");
        find(root, "登录").performClick();
        // await treats Boolean.FALSE as "no answer yet", so this keeps polling until isFinishing()
        // turns true, for at most about 10 s.
        await(() -> login.isFinishing());
        assertEquals(fundAccount, WinnerApplication.getInstance().getSessionStore().getCurrentAccount().getFundAccount());
    }

    /**
     * Buys 100 of 600570 at its last price and expects the holding to grow by exactly 100. It then
     * buys at 95% of the last price, which the query reports with status "2", and cancels that
     * order, after which the query reports "6".
     */
    @Test
    public void buyShowsInOrdersAndHoldingsAndCancelWithdrawsAPendingOne() throws Exception {
        logIn();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only records a started intent. The next line builds the trade screen from
        // that intent, so its lifecycle runs under the test's control.
        assertTrue(ActivityRouter.open(screen, "1-21-4", new Intent().putExtra("index", 3), false, false));
        Activity trade = Robolectric.buildActivity(HsTradeMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        HoldStockTabPage holdings = (HoldStockTabPage) find(trade.getWindow().getDecorView(), HoldStockTabPage.class);
        // Returns the current amount once the 600570 row is listed, so the account must already
        // hold this stock.
        double before = await(() -> held(holdings, "600570"));
        // a tapped row opens its menu, whose buy opens the order page of the row's stock
        ListView rows = holdings.findViewById(R.id.stock_hold_list);
        // Skips adapter items that are not HoldStock rows or are rows of other codes. held() has
        // already shown that the row exists, so the scan stops inside the list.
        int at = 0;
        while (!(rows.getAdapter().getItem(at) instanceof HoldStock) || !"600570".equals(((HoldStock) rows.getAdapter().getItem(at)).getStockCode())) at++;
        rows.getAdapter().getView(at, null, rows).performClick();
        // The row view is built again after the click, so the visibility check sees the state the
        // click left in the adapter rather than the view that was clicked.
        View row = rows.getAdapter().getView(at, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.stock_hold_list_menu_content).getVisibility());
        row.findViewById(R.id.to_buy_tag).performClick();
        assertEquals("600570", shadowOf(trade).getNextStartedActivity().getStringExtra("stock_code"));

        Market.Stock stock = Market.find("600570", 4353);
        // At the last price the order is dealt, so it comes back with an order number.
        RichEntrustInfo filled = submit(screen, order(stock.fmt(stock.last)));
        assertNotNull("order number", filled.getEntrustNo());
        holdings.requestHoldData();
        // requestHoldData answers later, and the list first still shows the old amount. The lambda
        // therefore returns null until the amount differs from before. For example, 500 held
        // before must become 600.
        assertEquals(before + 100, await(() -> { Double n = held(holdings, "600570"); return n != null && n != before ? n : null; }), 0);

        // The price is 95% of the last price rounded to two places. For example, a last price of
        // 25.37 gives 24.1015, which becomes 24.10. Below the last price, the order stays pending.
        RichEntrustInfo pending = submit(screen, order(stock.fmt(Market.round(stock.last * 0.95, 2))));
        assertEquals("2", query(screen, pending).getEntrustStatus());

        // onError prefixes "error ", so an error text can never equal the order number that the
        // notice is expected to carry.
        answer[0] = null;
        new CancelEntrustPresenter(new EntrustCallbacks.EntrustMessageListener() {
            public void onError(String message) { answer[0] = "error " + message; }
            public void onNotice(String message) { answer[0] = message; }
        }).onEntrustAction(screen, pending);
        assertEquals(pending.getEntrustNo(), await(() -> answer[0]));
        // The order is queried again after the cancel notice, so the status read is the one the
        // cancel left.
        assertEquals("6", query(screen, pending).getEntrustStatus());
    }

    /** The buy tab of a typed code shows its limits, latest and previous close, the book's prices (coloured against the close) and the holdings under their titles. */
    @Test
    public void buyTabShowsTheCodesLimitsPricesAndBook() throws Exception {
        // For each code, the price fields are read only after the upper-limit text has arrived.
        // The other fields are checked at once, so they are expected to be filled by the same
        // update.
        logIn("70007006");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(screen, "1-21-4", new Intent().putExtra("index", 0), false, false));
        View root = Robolectric.buildActivity(HsTradeMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        for (String code : new String[] {"600000", "600570"}) {
            Market.Stock s = Market.find(code, 0);
            ((EditText) root.findViewById(R.id.code_et)).setText(code);
            // The wait ends when the shown upper limit equals Market's value formatted the same
            // way.
            await(() -> s.fmt(s.upLimit()).equals(((TextView) root.findViewById(R.id.price_up)).getText().toString()));
            assertEquals(s.fmt(s.downLimit()), ((TextView) root.findViewById(R.id.price_low)).getText().toString());
            // Locale.US keeps a point as the decimal separator whatever the default locale is, so
            // the previous close reads like "10.130".
            assertEquals(String.format(Locale.US, "%.3f", s.pre), ((TextView) root.findViewById(R.id.last_close_price_tv)).getText().toString());
            // Only the form of the latest price is checked: digits, a point and three decimals.
            assertTrue(((TextView) root.findViewById(R.id.newprice_tv)).getText().toString().matches("\\d+\\.\\d{3}"));
            TextView sell1 = root.findViewById(R.id.sell1_price_tv);
            assertTrue(sell1.getText().toString().matches("\\d+\\.\\d\\d"));
            // The first sell price must have two decimals and must not be drawn in white.
            assertTrue("readable", sell1.getCurrentTextColor() != android.graphics.Color.WHITE);
        }
        // find returns the first TextView whose text or hint equals the label, so these only prove
        // that the column titles are present.
        assertNotNull(find(root, "可用数量")); // the holdings' titles
        assertNotNull(find(root, "成本价"));
    }

    @Test
    public void twoAccountsKeepTheirOrdersAndHoldingsApart() throws Exception {
        logIn("50005001");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HoldStockTabPage holdings = holdings(screen);
        // Waits for a numeric market value and then reads the available cash at the same moment,
        // before any order is placed.
        double value = await(() -> amount(holdings, R.id.hold_value_market)), cash = amount(holdings, R.id.hold_value_enable_balance);
        Market.Stock a = Market.find("600000", 0), b = Market.find("300059", 0);
        submit(screen, order("1", "600000", a.fmt(a.last), "300")); // at the last price: dealt at once
        submit(screen, order("2", "300059", b.fmt(b.last), "200"));

        // A fresh trade screen is opened rather than refreshing the old page, so the holdings are
        // loaded anew after both buys.
        HoldStockTabPage after = holdings(screen);
        // Exactly 300 and 200 are expected, so this account must hold neither code before the
        // buys.
        assertEquals(300, await(() -> held(after, "600000")), 0);
        assertEquals(200, await(() -> held(after, "300059")), 0);
        // The spending is the sum of both buys at their last prices, rounded to cents. For
        // example, 10.00 × 300 + 15.50 × 200 gives 6100.00. Market value must grow by this amount
        // and cash must shrink by it, within 0.01.
        double spent = Market.round(a.last * 300 + b.last * 200, 2);
        assertEquals(value + spent, await(() -> amount(after, R.id.hold_value_market) != value ? amount(after, R.id.hold_value_market) : null), 0.01);
        assertEquals(cash - spent, amount(after, R.id.hold_value_enable_balance), 0.01);
        double profit = 0; // 总盈亏: the held shares at the last price against their cost; the two buys at it add none
        // Sums (last − cost) × qty over the account holdings in Market.data, matching each holding
        // to non-index stocks by code and market. For example, cost 9.50, last 10.00 and qty 1000
        // add 500.
        for (com.google.gson.JsonElement e : Market.data.getAsJsonObject("account").getAsJsonArray("holdings")) {
            com.google.gson.JsonObject h = e.getAsJsonObject();
            for (Market.Stock x : Market.STOCKS)
                if (x.code.equals(h.get("c").getAsString()) && x.market.equals(h.get("m").getAsString()) && !x.index) profit += (x.last - h.get("cost").getAsDouble()) * h.get("qty").getAsLong();
        }
        // The shown total is parsed as a plain number and must match the sum within 0.05.
        assertEquals(profit, Double.parseDouble(((TextView) after.findViewById(R.id.hold_value_total_profit_loss)).getText().toString()), 0.05);

        // Switching accounts: the second account's page must list its own 600570, no 600000 row,
        // and the cash the first account had before its buys.
        logIn("12001201");
        HoldStockTabPage other = holdings(screen);
        await(() -> held(other, "600570"));
        // held returns null when no row has the code, so this asserts that the first account's
        // purchase is absent.
        assertEquals(null, held(other, "600000"));
        assertEquals(cash, amount(other, R.id.hold_value_enable_balance), 0.01);
    }

    /** Each trade home page shows the account of its own type, in any order of the pages. */
    @Test
    public void tradeHomePagesShowTheAccountOfTheirType() throws Exception {
        // Logs in directly with an AccountItem of each type. Page i then shows the account of
        // types[i], so page 1 must show "90000004".
        int[] types = {1, 4, 3}; // the order of logging in gives the order of the pages
        for (int t : types) WinnerApplication.getInstance().getSessionStore().login(new AccountInfo("c", "9000000" + t, "n", new AccountItem("a", t, t, t)));
        TradeHomeView home = new TradeHomeView(Robolectric.buildActivity(Activity.class).setup().get(), "1-21", null);
        // The pages are visited out of order (1, 2, 0), so each page's number must come from its
        // own account and not from the last tab shown.
        for (int page : new int[] {1, 2, 0}) {
            home.setCurrentTab(page);
            assertEquals("9000000" + types[page], ((TextView) home.findView(R.id.login_account_number)).getText().toString());
        }
    }

    /**
     * One buy is dealt at the last price and one is left pending at 95% of it. Today's orders list
     * both, newest first, and today's deals list only the dealt one.
     */
    @Test
    public void queryPagesListTheOrdersByRoute() throws Exception {
        logIn("70007002");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Market.Stock stock = Market.find("600570", 4353);
        RichEntrustInfo dealt = submit(screen, order("1", "600570", stock.fmt(stock.last), "100"));
        RichEntrustInfo pending = submit(screen, order("1", "600570", stock.fmt(Market.round(stock.last * 0.95, 2)), "100"));
        assertEquals("[当日委托, " + pending.getEntrustNo() + ", " + dealt.getEntrustNo() + "]", rows(screen, "1-21-4-9").toString()); // today's orders
        assertEquals("[当日成交, " + dealt.getEntrustNo() + "]", rows(screen, "1-21-4-10").toString()); // today's deals
    }

    @Test
    public void quickTradeFromTheDetailCancelsAPendingBuy() throws Exception {
        logIn("70007003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(from, "1-6", new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("600570", 4353))), false, false));
        Activity detail = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        // The first tap on buy opens the phone registration activity, whose started intent is
        // built on the next line.
        root.findViewById(R.id.bmenu_mairu).performClick();
        // quick trade asks for the phone number first: its SMS code registers it
        Activity register = Robolectric.buildActivity(RegisterMobileActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View form = register.getWindow().getDecorView();
        ((EditText) find(form, "手机号码")).setText("13912345678");
        find(form, "获取验证码").performClick();
        ((EditText) find(form, "验证码")).setText(await(() -> Http.SMS.get("13912345678")));
        find(form, "注册").performClick();
        await(register::isFinishing);

        // After registering, the same buy button opens the quick trade panel.
        root.findViewById(R.id.bmenu_mairu).performClick();
        Market.Stock stock = Market.find("600570", 4353);
        TextView buyable = root.findViewById(R.id.tv_amount);
        String initial = buyable.getText().toString(); // the panel's text until the account's answer
        // The buyable amount is 200000 divided by the last price and rounded down to a multiple of
        // 100. For example, a last price of 25.37 gives 7883.3, then 78 lots, shown as "可买 7,800
        // 股". String.format uses the default locale for the grouping.
        assertEquals(String.format("可买 %,d 股", (long) (200000 / stock.last / 100) * 100), await(() -> !initial.contentEquals(buyable.getText()) ? buyable.getText().toString() : null));
        assertEquals("涨停 " + stock.fmt(stock.upLimit()), ((TextView) root.findViewById(R.id.btn_limit_high)).getText().toString());
        assertEquals("跌停 " + stock.fmt(stock.downLimit()), ((TextView) root.findViewById(R.id.btn_limit_down)).getText().toString());
        ((TradeOrderEditText) root.findViewById(R.id.et_price)).getEditText().setText(stock.fmt(Market.round(stock.last * 0.95, 2)));
        ((TradeOrderEditText) root.findViewById(R.id.et_amount)).getEditText().setText("200");
        // The operate button opens the confirmation and the confirm button submits the order. The
        // status view is then polled until its title shows the reported state.
        root.findViewById(R.id.btn_operate).performClick();
        root.findViewById(R.id.btn_confirm_submit).performClick();
        View status = root.findViewById(R.id.quick_trade_cancel_order);
        TextView title = status.findViewById(R.id.tv_title);
        await(() -> "委托 已报".contentEquals(title.getText()));

        status.findViewById(R.id.btn_right).performClick(); // 撤单
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_confirm_cancel_order).performClick();
        // The confirm step is expected to show the dialog's error text before the dialog is
        // closed.
        await(() -> dialog.findViewById(R.id.tv_error).isShown());
        dialog.findViewById(R.id.btn_cancel).performClick(); // closes, and the status is queried again
        // After the dialog closes, the status is queried again and the title must reach the
        // withdrawn state.
        await(() -> "委托 已撤".contentEquals(title.getText()));
    }

    @Test
    public void neeqLimitBuyAndSellArePlacedAndListed() throws Exception {
        logIn("70007004");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The limit buy and limit sell pages are each opened by route id. The activity class is
        // taken from the started intent's component, so both pages are built the same way.
        for (String page : new String[] {"1-21-30-10", "1-21-30-11"}) { // limit buy, limit sell
            assertTrue(ActivityRouter.open(from, page, new Intent(), false, false));
            Intent opened = shadowOf(from).getNextStartedActivity();
            @SuppressWarnings("unchecked") Activity form = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
            View root = form.getWindow().getDecorView();
            ((EditText) root.findViewById(R.id.code_et)).setText("830801");
            EditText price = root.findViewById(R.id.price_et);
            // Typing the code fills the price asynchronously; the order is tried only after the
            // price is present.
            await(() -> price.length() > 0);
            root.findViewById(R.id.trade_ok_btn).performClick();
            // Tapping OK without an amount must give the toast asking for one, and no dialog.
            assertEquals("请输入委托数量", ShadowToast.getTextOfLatestToast());
            ((EditText) root.findViewById(R.id.amount_et)).setText("1000");
            root.findViewById(R.id.trade_ok_btn).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(confirm).getMessage().toString().startsWith("股东代码：股转-0801234567"));
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits for an alert dialog other than the confirmation. Its message must carry order
            // number 1001 for the buy and 1002 for the sell.
            assertEquals("委托成功.\n委托编号：" + (page.endsWith("10") ? 1001 : 1002), await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : null));
        }
        // The order list shows its title, then the sell before the buy.
        assertEquals("[股转委托, 1002, 1001]", rows(from, "1-21-30-9").toString());
    }

    @Test
    public void shareTransferQuotesListTheLayersRanksAndProtocolPageShowsItsPrices() throws Exception {
        logIn("70007006");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(from, "1-48", new Intent(), false, false)); // the share transfer quotes
        View quotes = Robolectric.buildActivity(MarketDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // The returned TextView holds the code, and its parent row holds the name.
        TextView first = await(() -> (TextView) find(quotes, "830801")); // the innovation layer's ranks
        assertEquals("恒远科技", ((TextView) ((ViewGroup) first.getParent()).findViewById(R.id.stock_name)).getText().toString());
        await(() -> find(quotes, "三板成指")); // the indices named by their snapshot
        ExpandableListView ranks = quotes.findViewById(R.id.expand_list);
        Market.Stock listed = Market.find("830801", 0);
        // The first rank group's row reads the code, the last price and the signed change rate
        // with two decimals, for example "830801 12.30 +1.25%".
        assertEquals("830801 " + listed.fmt(listed.last) + String.format(Locale.US, " %+.2f%%", listed.changeRate()), await(() -> rankRow(ranks, 0)));
        assertEquals("830801 " + listed.fmt(listed.last) + " 820.00万", await(() -> rankRow(ranks, 2))); // the turnover rank: 8,200,000 dealt
        quotes.findViewById(R.id.main_title2).performClick(); // the basic layer
        // String.valueOf turns a null row into "null", so the wait continues while the basic
        // layer's first group is still empty.
        await(() -> String.valueOf(rankRow(ranks, 0)).startsWith("430188 "));
        quotes.findViewById(R.id.first_button).performClick();
        // The started intent is read from the application, and its market_type extra must be 7409.
        assertEquals(7409, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("market_type", 0));

        assertTrue(ActivityRouter.open(from, "1-21-30-3", new Intent(), false, false)); // protocol buy
        View protocol = Robolectric.buildActivity(ProtocolEachBuyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ((EditText) protocol.findViewById(R.id.code_et)).setText("830801");
        Market.Stock stock = Market.find("830801", 0);
        TextView close = protocol.findViewById(R.id.current_colse_tv); // the close after 15:00, else none: set once the prices are shown
        await(() -> close.length() > 0);
        // High and low are parsed to doubles and compared, so trailing zeros in the text do not
        // matter.
        assertEquals(stock.high, Double.parseDouble(((TextView) protocol.findViewById(R.id.highest_price_tv)).getText().toString()), 1e-9);
        assertEquals(stock.low, Double.parseDouble(((TextView) protocol.findViewById(R.id.lowest_price_tv)).getText().toString()), 1e-9);
        // Previous close and signed change are joined with a space. For example, pre 10.00 and
        // last 10.50 give "10.00 +0.50".
        assertEquals(stock.fmt(stock.pre) + " " + String.format(Locale.US, "%+.2f", stock.last - stock.pre), ((TextView) protocol.findViewById(R.id.last_price_tv)).getText() + " " + ((TextView) protocol.findViewById(R.id.up_down_price_tv)).getText());
    }

    /** The title (its menu name) and the first cells (order numbers, under their column title) of the rows of a query page opened by its page id alone. */
    private static List<String> rows(Activity from, String page) throws Exception {
        assertTrue(ActivityRouter.open(from, page, new Intent(), false, false));
        Activity query = Robolectric.buildActivity(TradeQueryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = ((TitleListView) find(query.getWindow().getDecorView(), TitleListView.class)).getListView();
        await(() -> ((TitleListAdapter) list.getAdapter()).getTitles().length > 0);
        assertEquals("委托编号", ((TitleListAdapter) list.getAdapter()).getTitles()[0]);
        List<String> numbers = new ArrayList<>();
        numbers.add(query.getTitle().toString());
        for (int i = 0; i < list.getAdapter().getCount(); i++) numbers.add(((ListRow) list.getAdapter().getItem(i)).getCells().get(0).getText());
        return numbers;
    }

    /** Code, price and last column of the first row of a rank group of the share transfer quotes, or null while it is empty. */
    private static String rankRow(ExpandableListView ranks, int group) {
        // Returns null while the adapter is unset or the group has no child, so await keeps
        // polling.
        if (ranks.getExpandableListAdapter() == null || ranks.getExpandableListAdapter().getChildrenCount(group) == 0) return null;
        // The child view is built without a convert view, so it reflects the adapter's current
        // data.
        View row = ranks.getExpandableListAdapter().getChildView(group, 0, false, null, ranks);
        return ((TextView) row.findViewById(R.id.stock_code)).getText() + " " + ((TextView) row.findViewById(R.id.stock_new_price)).getText()
                + " " + ((TextView) row.findViewById(R.id.stock_percent)).getText();
    }

    /** The positions tab of the trade screen (page "1-21-4", index 3), as the quick trade's my-positions opens it. */
    private static HoldStockTabPage holdings(Activity from) {
        // Each call builds a new trade activity, so its holdings tab loads data of the account
        // current at that moment.
        assertTrue(ActivityRouter.open(from, "1-21-4", new Intent().putExtra("index", 3), false, false));
        Activity trade = Robolectric.buildActivity(HsTradeMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        return (HoldStockTabPage) find(trade.getWindow().getDecorView(), HoldStockTabPage.class);
    }

    /**
     * Drops the thousands commas, so "1,234.50" gives 1234.5. Text that is not numeric gives null,
     * which await reads as "not yet".
     */
    private static Double amount(View page, int id) {
        String text = ((TextView) page.findViewById(id)).getText().toString().replace(",", "");
        return text.matches("-?[0-9.]+") ? Double.valueOf(text) : null;
    }

    /**
     * 100 shares of 600570 on exchange "1".
     */
    private static RichEntrustInfo order(String price) {
        return order("1", "600570", price, "100");
    }

    /**
     * Every order built here has EntrustBs "1" and EntrustProp "0". Only the exchange, code, price
     * and amount vary.
     */
    private static RichEntrustInfo order(String exchange, String code, String price, String amount) {
        RichEntrustInfo o = new RichEntrustInfo();
        o.setExchangeType(exchange);
        o.setStockCode(code);
        o.setEntrustBs("1");
        o.setEntrustProp("0");
        o.setEntrustPrice(price);
        o.setEntrustAmount(amount);
        return o;
    }

    /**
     * Clears the slot and calls onRetry. A message reply is stored with a "message: " prefix, so
     * it ends the wait but fails the instanceof check with the message in the assertion text.
     */
    private RichEntrustInfo submit(Context context, RichEntrustInfo order) throws Exception {
        answer[0] = null;
        new SubmitEntrustPresenter(new QuickTradeCallbacks.QuickTradeViewListener() {
            public void onEntrustInfo(RichEntrustInfo info) { answer[0] = info; }
            public void onMessage(String message) { answer[0] = "message: " + message; }
        }).onRetry(context, order);
        Object got = await(() -> answer[0]);
        assertTrue("submit answered " + got, got instanceof RichEntrustInfo);
        return (RichEntrustInfo) got;
    }

    /** The order as today's orders list it. */
    private RichEntrustInfo query(Context context, RichEntrustInfo order) throws Exception {
        answer[0] = null;
        new QueryEntrustPresenter(new RichEntrustCallbacks.RichEntrustViewListener() {
            public void onEntrustInfo(RichEntrustInfo info) { answer[0] = info; }
            public void onMessage(String message) { answer[0] = "message: " + message; }
        }).onAction(context, order);
        Object got = await(() -> answer[0]);
        assertTrue("query answered " + got, got instanceof RichEntrustInfo);
        assertEquals(order.getEntrustNo(), ((RichEntrustInfo) got).getEntrustNo());
        return (RichEntrustInfo) got;
    }

    /** The amount of the holdings tab's row for code, or null while it is not listed. */
    private static Double held(HoldStockTabPage page, String code) {
        // Returns the amount of the first HoldStock row with the code. Rows of other types are
        // skipped, and null means the code is not listed yet.
        ListView list = page.findViewById(R.id.stock_hold_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HoldStock && code.equals(((HoldStock) item).getStockCode())) return ((HoldStock) item).getCurrentAmountNumber();
        }
        return null;
    }

    /**
     * Each round advances the main looper by 100 ms of virtual time, calls value, and sleeps 100
     * ms of real time so work off the main thread can answer. Null and Boolean.FALSE mean "not
     * yet", and any other value ends the wait. After 100 rounds it fails.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the quick trade queries 500 ms after a submit
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("no answer in 10 s");
    }

    /**
     * Depth-first search that returns the first match in child order, or null. A Class matches
     * only an instance that is shown. Anything else is compared as text with a TextView's text or
     * hint, so EditText fields are found by their hint.
     */
    private static View find(View view, Object textOrType) {
        if (textOrType instanceof Class && ((Class<?>) textOrType).isInstance(view) && view.isShown()) return view;
        String text = String.valueOf(textOrType);
        // A null hint becomes "null" through String.valueOf. A Class argument becomes "class …",
        // which no label matches, so a type search only ever matches by type.
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null) return found;
            }
        }
        return null;
    }
}
