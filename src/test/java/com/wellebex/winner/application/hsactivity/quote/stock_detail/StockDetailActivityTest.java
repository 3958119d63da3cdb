/*
 * Runs the stock detail activity end to end under Robolectric with native graphics, against market
 * data that StandIns serves for the whole class and that Market.find returns to the tests for
 * comparison. Each test opens the page through ActivityRouter, then polls the main looper with
 * await until views that load asynchronously show the expected values. Those values are worked out
 * from Market.Stock fields, such as previous close, day bars, float shares and tick. Helpers walk
 * the view tree for visible views and texts, and record chart text by drawing into a Canvas that
 * captures it. Several tests go on to the landscape K-line activity, its popup menu and dialogs,
 * and the Level-2 panels.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.chart.FiveDayView;
import com.cylelor.quote.chart.TimeShareView;
import com.cylelor.quote.counter.model.CounterRepository;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceKeys;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.cylelor.trade.detail.widget.StockOrderCompositeWidget;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.detail.widget.level2mingxi.Level2ChenJiaoMingXi;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.KlineTopInfoView;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.Market;
import server.StandIns;

/**
 * The stock detail page, opened by page id "1-6" as the lists open it: its header, its charts, its landscape K-line
 * (bar info, periods, indicators, chips, history) and its Level-2 book, all from the stand-ins' data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class StockDetailActivityTest {
    /**
     * StandIns is started once before any test runs, because every test opens pages that load from
     * it and reads its data through Market.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Stops what the class-level start began, after the last test.
     */
    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    /**
     * Polls at most 500 times, about 10 seconds in all, and returns without failing on timeout.
     * Most callers then repeat the condition as an assertion, so a timeout surfaces there with its
     * message.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so one that is already true returns at once
        // without idling the looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the page the way other screens do: a plain launcher activity routes page id "1-6" with
     * a StockInfo2 under "stock_key". The intent the router started is then used to build and set
     * up StockDetailActivity, so the router's mapping is exercised too.
     */
    private static StockDetailActivity open(String code, int type) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent extras = new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo(code, type)));
        // The router must report that it started something. Otherwise getNextStartedActivity would
        // have no intent to hand on.
        assertTrue(ActivityRouter.open(from, "1-6", extras, false, false));
        Intent opened = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(StockDetailActivity.class, opened).setup().get();
    }

    /**
     * Depth-first, pre-order search for the first view of the given type that isShown, meaning it
     * and all its ancestors are visible. Views on hidden tabs are skipped, and null comes back
     * when nothing matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // A matching ViewGroup is returned before its children are searched.
        if (type.isInstance(view) && view.isShown()) return (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Same walk as find, but it matches a shown TextView whose characters equal the text exactly,
     * through contentEquals, so styled text still matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts of the visible TextViews under a view, in order. */
    private static List<String> texts(View view) {
        // The output follows pre-order, so a value usually directly follows its label. Tests rely
        // on this with indexOf(label) + 1.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The texts a chart draws. */
    private static List<String> drawn(View chart) {
        final List<String> out = new ArrayList<>();
        // The bitmap is at least 1x1 because Bitmap.createBitmap rejects zero sizes, which a chart
        // not yet laid out would have. Drawing also runs whatever the view computes in onDraw,
        // which the chip test depends on.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // Each bitmap drawn through this overload is recorded as "icon", so the tests can
                // count icons among the texts.
                out.add("icon");
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                // The range overloads record only the drawn slice, so entries compare equal to
                // whole strings.
                out.add(text.substring(start, end));
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                out.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                out.add(new String(text, index, count));
            }
        });
        return out;
    }

    private static void tab(View root, String name) {
        ((View) findText(root, name).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fmt2(double v) {
        // Locale.US keeps the decimal separator a dot whatever the default locale is. For example,
        // fmt2(19.5) gives "19.50".
        return String.format(Locale.US, "%.2f", v);
    }

    @Test
    public void detailShowsTheServersNameAndPrice() throws Exception {
        Market.Stock expected = Market.find("600570", 4353);
        StockDetailActivity detail = open("600570", 4353);
        TextView name = detail.findViewById(R.id.title_name), price = detail.findViewById(R.id.TV_price_current);
        // the server's last price, or one of its pushes (every 3 s), which move it by up to 3 ticks
        Callable<Boolean> servers = () -> price.getText().toString().matches("[0-9]+\\.[0-9]{2}")
                && Math.abs(Double.parseDouble(price.getText().toString()) - expected.last) <= 3 * expected.tick() + 1e-9;
        // Waits for both the price and the name, since they may arrive separately.
        await(() -> servers.call() && expected.name.contentEquals(name.getText()));
        assertEquals(expected.name, name.getText().toString());
        assertNull("its own title bar, no window title over it", detail.findViewById(android.R.id.title));
        assertTrue(price.getText() + " against " + expected.fmt(expected.last), servers.call());
        List<String> head = texts(detail.findViewById(R.id.stock_colligate_head_view));
        // The amount is shown in units of 1e8 with "亿". For example, an amount of 1.234e9 is shown
        // as "12.34亿", read as the text after the label "额".
        assertEquals("the amount dealt", String.format(Locale.US, "%.2f亿", expected.amount / 1e8), head.get(head.indexOf("额") + 1));
    }

    /**
     * The header's more-data popup: a stock's book and capital (委比, 总股本 and 成交量 in lots from the server's data), an
     * index's rising and falling counts.
     */
    @Test
    public void moreDataFollowsTheSecurityKind() throws Exception {
        // Each row holds a code, a type, a label the popup must show and a label it must not show.
        // The second row swaps the two labels.
        for (String[] s : new String[][]{{"600570", "4353", "总股本", "涨家数"}, {"000001", "4352", "涨家数", "总股本"}}) {
            View head = open(s[0], Integer.parseInt(s[1])).findViewById(R.id.stock_colligate_head_view);
            await(() -> findText(head, "更多") != null);
            findText(head, "更多").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The popup is taken as the latest PopupWindow that the application shadow recorded.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(s[0] + " " + texts(popup), texts(popup).contains(s[2]) && !texts(popup).contains(s[3]));
            // "--" is the placeholder shown before the data arrives.
            await(() -> !"--".equals(texts(popup).get(texts(popup).indexOf(s[2]) + 1)));
            List<String> shown = texts(popup);
            Market.Stock stock = Market.find(s[0], Integer.parseInt(s[1]));
            // Values are checked only for a non-index security. Shares are shown over 1e8 as "亿股".
            // Volume is divided by the lot size to give lots, then shown over 1e4 as "万手". For
            // example, a volume of 12,000,000 with a lot of 100 gives 120,000 lots, shown as
            // "12.00万手".
            if (!stock.index) {
                assertEquals(String.format(Locale.US, "%.2f亿股", stock.shares / 1e8), shown.get(shown.indexOf("总股本") + 1));
                assertEquals(String.format(Locale.US, "%.2f万手", stock.volume / (double) stock.lot / 1e4), shown.get(shown.indexOf("成交量") + 1));
            }
        }
    }

    /** The fund tab: the server's money flow, its labels in the theme's DDE title colour (readable on the dark page). */
    @Test
    public void fundTabShowsTheMoneyFlow() throws Exception {
        View root = open("600570", 4353).getWindow().getDecorView();
        // Waits for the money-flow block, and for the DDX row to hold no placeholder.
        await(() -> findText(root, "超大单净流入") != null && !texts((View) findText(root, "DDX").getParent()).contains("--"));
        TextView label = findText(root, "DDX");
        // The second text of the DDX row is its value, which may be negative.
        assertTrue(texts((View) label.getParent()).toString(), texts((View) label.getParent()).get(1).matches("-?[0-9.]+"));
        assertEquals(ResourceManager.getColorValue(ResourceKeys.stockDDETitleColor), label.getCurrentTextColor());
    }

    /** The change and its percent carry one sign, computed from the server's previous close (the price moves with the pushes). */
    @Test
    public void headerShowsTheChangeFromThePreviousCloseSignedOnce() throws Exception {
        // Both stocks are expected to stand above their previous close (asserted below), so change
        // and percent both carry a "+".
        for (String[] s : new String[][]{{"300059", "4609"}, {"600570", "4353"}}) {
            Market.Stock stock = Market.find(s[0], Integer.parseInt(s[1]));
            StockDetailActivity detail = open(s[0], stock.type);
            TextView price = detail.findViewById(R.id.TV_price_current), change = detail.findViewById(R.id.TV_up_down_value),
                    percent = detail.findViewById(R.id.TV_up_down_percent);
            await(() -> price.getText().toString().matches("[0-9.]+"));
            // The price is read once, and both expected texts are derived from it. For example, a
            // previous close of 20.00 and a price of 20.50 give "+0.50" and 0.50 × 100 / 20.00 =
            // "+2.50".
            double p = Double.parseDouble(price.getText().toString());
            assertTrue(p > stock.pre);
            assertEquals("+" + fmt2(p - stock.pre), change.getText().toString());
            assertEquals("+" + fmt2((p - stock.pre) * 100 / stock.pre), percent.getText().toString());
            // The first page is finished before the second stock is opened.
            detail.finish();
        }
    }

    /** A bar focused on the chart below its previous close shows a minus once. */
    @Test
    public void aFallShowsOneMinus() throws Exception {
        StockDetailActivity detail = open("600570", 4353);
        StockColligateHeadView head = detail.findViewById(R.id.stock_colligate_head_view);
        Bundle bar = new Bundle();
        // String fields as setPressData reads them from the message data. Close 19.50 against
        // previous close 20.00 gives −0.50, and −0.50 × 100 / 20.00 gives −2.50. The assertions
        // check that the sign appears once and is not doubled.
        for (String[] kv : new String[][]{{"prevClosePrice", "20.00"}, {"closePrice", "19.50"}, {"openPrice", "19.90"}, {"maxPrice", "20.10"},
                {"minPrice", "19.40"}, {"hand", "1.00%"}, {"money", "1.20亿"}})
            bar.putString(kv[0], kv[1]);
        Message msg = Message.obtain();
        msg.what = 9997;
        msg.setData(bar);
        head.setPressData(msg);
        assertEquals("-0.50", ((TextView) detail.findViewById(R.id.TV_up_down_value)).getText().toString());
        assertEquals("-2.50", ((TextView) detail.findViewById(R.id.TV_up_down_percent)).getText().toString());
    }

    /** The chart tabs: the time-share chart spans the day's high against the previous close, the day K-line its moving averages and MACD. */
    @Test
    public void chartTabsDrawTheTimeShareAndTheDayKline() throws Exception {
        Market.Stock stock = Market.find("300059", 4609);
        StockDetailActivity detail = open("300059", 4609);
        View root = detail.getWindow().getDecorView();
        // Waits until the time-share chart draws the day's high in the stock's own format, which
        // shows that its scale comes from the loaded data.
        await(() -> drawn(find(root, TimeShareView.class)).contains(stock.fmt(stock.high)));
        List<String> timeShare = drawn(find(root, TimeShareView.class));
        assertTrue(timeShare.toString(), timeShare.contains(stock.fmt(stock.pre)));
        // The high's change over the previous close, shown as a signed percent. For example, a
        // previous close of 10.00 and a high of 10.50 give "+5.00%".
        assertTrue(timeShare.toString(), timeShare.contains("+" + fmt2((stock.high - stock.pre) * 100 / stock.pre) + "%"));

        tab(root, "日K");
        List<double[]> bars = stock.dayBars();
        double ma5 = 0;
        // A five-bar average of closes, index 4 of each bar, summed as close/5. For example,
        // closes 10, 11, 12, 13 and 14 give "5:12.00".
        for (int i = bars.size() - 5; i < bars.size(); i++) ma5 += bars.get(i)[4] / 5;
        String want = "5:" + fmt2(ma5);
        await(() -> find(root, KlineView.class) != null && drawn(find(root, KlineView.class)).contains(want));
        List<String> day = drawn(find(root, KlineView.class));
        assertTrue(day.toString(), day.contains(want));
        assertTrue(day.toString(), day.contains("日线"));
        KlineView k = find(root, KlineView.class); // today's bar held: the header's 换手 is the day's, as the quote's
        long at = SystemClock.uptimeMillis();
        k.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, k.getWidth() - 2, k.getHeight() / 3f, 0));
        // Advancing the clock one second passes the long-press delay, so the chart treats the
        // touch as a hold and pushes the held bar to the header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> head = texts(detail.findViewById(R.id.stock_colligate_head_view));
        // Turnover is volume × 100 / float shares. For example, a volume of 5e6 over 1e8 float
        // shares gives "5.00%".
        assertEquals(head.toString(), String.format(Locale.US, "%.2f%%", stock.volume * 100.0 / stock.floatShares), head.get(head.indexOf("换手") + 1));
        assertEquals(head.toString(), stock.fmt(stock.last), ((TextView) detail.findViewById(R.id.TV_price_current)).getText().toString()); // the bar's close
        // The lift reuses the down time, so it closes the same gesture.
        k.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, k.getWidth() - 2, k.getHeight() / 3f, 0));
        // The indicator row shows either a DIF value (MACD) or a K value (KDJ), depending on the
        // current setting.
        assertTrue(day.toString(), day.stream().anyMatch(t -> t.matches("(DIF|K):-?[0-9.]+")));
        // The indicator set at the start is saved and put back after the loop.
        KlineSetKeyEnum first = KlineSettings.getIndicatorType();
        for (KlineSetKeyEnum cloud : new KlineSetKeyEnum[]{KlineSetKeyEnum.MACDY, KlineSetKeyEnum.KDJY}) { // the cloud rows draw their icons
            KlineSettings.setIndicatorType(cloud);
            // Each title is the indicator name with "Y" replaced by "云参". Each row must show that
            // title with exactly two recorded icons.
            String title = cloud.getZhiBiaoName().replace("Y", "云参");
            await(() -> drawn(find(root, KlineView.class)).contains(title));
            List<String> row = drawn(find(root, KlineView.class));
            assertTrue(row.toString(), row.contains(title) && row.stream().filter("icon"::equals).count() == 2);
        }
        KlineSettings.setIndicatorType(first);
    }

    /** The five-day tab draws the server's last five trade days, each under its date. */
    @Test
    public void fiveDayTabDrawsTheLastFiveDays() throws Exception {
        List<double[]> bars = Market.find("600570", 4353).dayBars();
        List<String> dates = new ArrayList<>();
        for (int i = bars.size() - 5; i < bars.size(); i++)
            dates.add(String.format(Locale.US, "%02d-%02d", (long) bars.get(i)[0] / 100 % 100, (long) bars.get(i)[0] % 100));
        View root = open("600570", 4353).getWindow().getDecorView();
        await(() -> findText(root, "五日") != null);
        tab(root, "五日");
        await(() -> find(root, FiveDayView.class) != null && drawn(find(root, FiveDayView.class)).containsAll(dates));
        List<String> five = drawn(find(root, FiveDayView.class));
        assertTrue(five.toString(), five.containsAll(dates));
        // the landscape chart's 五日 tab draws the same days
        View land = landscape(open("600570", 4353)).getWindow().getDecorView();
        tab(land, "五日");
        await(() -> find(land, FiveDayView.class) != null && drawn(find(land, FiveDayView.class)).containsAll(dates));
        assertTrue(drawn(find(land, FiveDayView.class)).containsAll(dates));
    }

    /**
     * Switches to the day K-line, clicks the "⤢" control, and checks that the started intent
     * targets the landscape activity with "日K" as the chosen tab. It then builds that activity and
     * returns it once its K-line draws "日线".
     */
    private static StockDetailLandscapeActivity landscape(StockDetailActivity detail) throws Exception {
        View root = detail.getWindow().getDecorView();
        tab(root, "日K");
        await(() -> findText(root, "⤢") != null);
        findText(root, "⤢").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StockDetailLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("日K", intent.getStringExtra("selected_tab_name"));
        StockDetailLandscapeActivity land = Robolectric.buildActivity(StockDetailLandscapeActivity.class, intent).setup().get();
        View chart = land.getWindow().getDecorView();
        await(() -> find(chart, KlineView.class) != null && drawn(find(chart, KlineView.class)).contains("日线"));
        return land;
    }

    /** Holds a finger on the chart (a long press) and returns the bar info line; the finger is then lifted. */
    private static List<String> pressBar(View root, float x) {
        KlineView chart = find(root, KlineView.class);
        // Draws once before touching, and discards the texts.
        drawn(chart);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 3f, 0));
        // The hold lasts one second of looper time, past the long-press delay. The info line is
        // read while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> info = texts(find(root, KlineTopInfoView.class));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, chart.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    /** The info line shows one of the given bars: open, high, low, close. */
    private static void assertShowsABar(Market.Stock stock, List<double[]> bars, List<String> info) {
        // Passes if any bar's open, high, low and close, at indices 1 to 4, equal the first four
        // info texts. The "|=" keeps checking every bar, and an info line with fewer than four
        // texts throws.
        boolean found = false;
        for (double[] b : bars)
            found |= info.subList(0, 4).equals(java.util.Arrays.asList("开 " + stock.fmt(b[1]), "高 " + stock.fmt(b[2]), "低 " + stock.fmt(b[3]), "收 " + stock.fmt(b[4])));
        assertTrue(info.toString(), found);
    }

    /** Landscape, opened from the detail's day K-line: the chosen bar's prices, then the week K-line's, then the KDJ indicator. */
    @Test
    public void landscapeShowsTheChosenBarAndSwitchesPeriodAndIndicator() throws Exception {
        Market.Stock stock = Market.find("300059", 4609);
        StockDetailLandscapeActivity land = landscape(open("300059", 4609));
        View root = land.getWindow().getDecorView();
        // The press lands 40 px from the left edge, on some earlier day bar, and any day bar is
        // accepted.
        assertShowsABar(stock, stock.dayBars(), pressBar(root, 40));

        tab(root, "周K");
        await(() -> drawn(find(root, KlineView.class)).contains("周线"));
        // These bars are compared with the week chart.
        List<double[]> weeks = stock.bars(5);
        double ma30 = 0;
        // The 30-bar average of the last closes. It needs at least 30 bars here.
        for (int i = weeks.size() - 30; i < weeks.size(); i++) ma30 += weeks.get(i)[4] / 30;
        assertTrue("the 30-week average", drawn(find(root, KlineView.class)).contains("30:" + fmt2(ma30)));
        assertShowsABar(stock, weeks, pressBar(root, 30));

        ((View) findText(root, "KDJ").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> week = drawn(find(root, KlineView.class));
        assertTrue(week.toString(), week.contains("KDJ(9,3,3)") && week.stream().anyMatch(t -> t.matches("K:[0-9.]+")));
        // Collects the texts of each indicator entry whose selected_icon is shown. Exactly one
        // entry, KDJ, may be marked.
        ViewGroup indicators = root.findViewById(R.id.zhibiao_layout);
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < indicators.getChildCount(); i++)
            if (indicators.getChildAt(i).findViewById(R.id.selected_icon).isShown()) marked.addAll(texts(indicators.getChildAt(i)));
        assertEquals(java.util.Collections.singletonList("KDJ"), marked);
    }

    /**
     * Opens the more_info popup and returns the item's TextView from the latest popup, or null if
     * it is absent.
     */
    private static View menuItem(View root, String item) {
        root.findViewById(R.id.more_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findText(menu.getContentView(), item);
    }

    /** The more menu: chips turn chip mode on with the day turn rates of the server, their average cost over the day bars; history shows the trend of the day picked. */
    @Test
    public void chipDistributionAndHistoryTrend() throws Exception {
        Market.Stock stock = Market.find("000001", 4609); // the stock, not the index of its code
        StockDetailLandscapeActivity land = landscape(open("000001", 4609));
        View root = land.getWindow().getDecorView();

        menuItem(root, "筹码").performClick();
        // hidden while the turn rates load; the chart asks for them for the day it draws last
        await(() -> drawn(find(root, KlineView.class)) != null && root.findViewById(R.id.counter_tab).isShown());
        assertTrue(root.findViewById(R.id.chouma_setting).isShown() && root.findViewById(R.id.counter_whole_view).isShown());
        // The counter repository holds one page of at most 200 day bars.
        assertEquals("a page of 200 days", Math.min(200, stock.dayBars().size()), CounterRepository.instance().getSize());
        drawn(root.findViewById(R.id.chouma_jiantu_layout)); // the chart figures the costs as it draws
        shadowOf(Looper.getMainLooper()).idle();
        TextView cost = root.findViewById(R.id.average_cost);
        List<double[]> bars = stock.dayBars();
        double chips = 0, costs = 0, kept = 1; // each day's chips in a triangle over its range, less the later days' turnover
        // Walks back 150 days from the latest, so at least 150 bars are needed. Each day's chips,
        // b[5], are weighted by the share still kept. Their cost is the mean of low, the typical
        // price (o+h+l+c)/4, and high. kept then shrinks by that day's turnover. For example, 1e6
        // against 1e7 float shares leaves 0.9 for the day before.
        for (int i = bars.size() - 1; i >= bars.size() - 150; i--) {
            double[] b = bars.get(i);
            chips += kept * b[5];
            costs += kept * b[5] * (b[3] + (b[1] + b[2] + b[3] + b[4]) / 4 + b[2]) / 3;
            kept *= 1 - b[5] / stock.floatShares;
        }
        // The tolerance is 1% of the expected average cost.
        assertEquals(costs / chips, Double.parseDouble(cost.getText().toString()), costs / chips / 100);
        // Back leaves chip mode and stays in the landscape page, whose more_info control shows
        // again.
        land.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.findViewById(R.id.more_info).isShown());
        await(() -> drawn(find(root, KlineView.class)).contains("日线")); // the day K-line is loaded again

        // The history day is the fifth-from-last bar's date number.
        long day = (long) bars.get(bars.size() - 5)[0];
        menuItem(root, "历史").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the −1.
        picker.updateDate((int) (day / 10000), (int) (day / 100 % 100) - 1, (int) (day % 100));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog history = ShadowDialog.getLatestDialog();
        // The history dialog must be a new latest dialog, not the picker again.
        assertNotEquals(picker, history);
        TextView date = history.findViewById(R.id.date_tv); // set from the server's trend of the day
        await(() -> String.valueOf(day).contentEquals(date.getText()));
        assertTrue(history.isShowing());
        assertEquals(String.valueOf(day), date.getText().toString());
        // That day's previous close is the close of the bar before it, at size − 6.
        assertTrue("the day's previous close", drawn(history.findViewById(R.id.fenshi_view)).contains(stock.fmt(bars.get(bars.size() - 6)[4])));

        history.dismiss();
        menuItem(root, "历史").performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date past every bar is rejected with a toast, and no history is shown.
        picker.updateDate(2099, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您选择的时间超过当前历史K线", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Relies on the book's order of label, price and volume. Each text that starts with the side's
     * character becomes "price volume" from the two texts after it. The i + 2 bound keeps a
     * trailing label from reading past the end.
     */
    private static List<String> sideOf(List<String> book, String side) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i + 2 < book.size(); i++) if (book.get(i).startsWith(side)) out.add(book.get(i + 1) + " " + book.get(i + 2));
        return out;
    }

    /** Level-2: the ten levels each side of the book, one tick apart, and the order queues of level one, kept current by the pushes at the header's price. */
    @Test
    public void level2TenLevelsAndTheirPushedUpdates() throws Exception {
        Market.Stock stock = Market.find("600570", 4353);
        StockDetailActivity detail = open("600570", 4353);
        View root = detail.getWindow().getDecorView();
        // Waits until the book has no placeholder, then snapshots it so the next wait can see a
        // push change it.
        await(() -> find(root, TenPriceInfoView.class) != null && !texts(find(root, TenPriceInfoView.class)).contains("--"));
        List<String> first = texts(find(root, TenPriceInfoView.class));
        // The queue widget needs more than two texts before its rows are checked.
        await(() -> !texts(find(root, TenPriceInfoView.class)).equals(first) && texts(find(root, StockOrderCompositeWidget.class)).size() > 2);
        List<String> book = texts(find(root, TenPriceInfoView.class));
        assertNotEquals("a push updates the book", first, book);
        TenPriceInfoView ten = find(root, TenPriceInfoView.class); // the day's limits stay through the pushes
        // The up and down limits must still match after the pushes.
        assertEquals(stock.fmt(stock.upLimit()) + " " + stock.fmt(stock.downLimit()),
                ((TextView) ten.findViewById(R.id.upper_price_tv)).getText() + " " + ((TextView) ten.findViewById(R.id.lowwer_price_tv)).getText());

        List<String> sells = sideOf(book, "卖"), buys = sideOf(book, "买");
        assertEquals(10, sells.size());
        assertEquals(10, buys.size());
        // Bids step down one tick from 买一. The sells are listed top-down, so sells.get(9) is 卖一,
        // two ticks above 买一. For example, with a tick of 0.01 and 买一 at 10.00, the tenth bid is
        // 9.91, 卖一 is 10.02 and the tenth sell is 10.11.
        double buy1 = Double.parseDouble(buys.get(0).split(" ")[0]);
        for (int i = 0; i < 10; i++) {
            assertEquals(stock.fmt(buy1 - i * stock.tick()), buys.get(i).split(" ")[0]);
            assertEquals(stock.fmt(buy1 + (2 + i) * stock.tick()), sells.get(9 - i).split(" ")[0]);
        }
        List<String> queues = texts(find(root, StockOrderCompositeWidget.class));
        // The second field of each side's first level is the volume that the queue rows must end
        // with, after "共".
        String sell1 = sells.get(9).split(" ")[1], bought1 = buys.get(0).split(" ")[1];
        assertTrue(queues.toString(), queues.get(0).startsWith("卖一") && queues.get(0).endsWith("共" + sell1));
        assertTrue(queues.toString(), queues.stream().anyMatch(q -> q.startsWith("买一") && q.endsWith("共" + bought1)));
        int apart = 0; // the header's price is the book's, between 买一 and 卖一, as the two pushes move it
        // Takes ten samples about 600 ms apart (30 idles with a 20 ms sleep each). It counts how
        // often the header price differs from bid + one tick, and tolerates one mismatch for a
        // push landing between the two reads.
        for (int k = 0; k < 10; k++) {
            for (int i = 0; i < 30; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
            double bid = Double.parseDouble(sideOf(texts(find(root, TenPriceInfoView.class)), "买").get(0).split(" ")[0]);
            if (!stock.fmt(bid + stock.tick()).contentEquals(((TextView) detail.findViewById(R.id.TV_price_current)).getText())) apart++;
        }
        assertTrue(apart + " of 10 apart", apart <= 1);
    }

    /** The trade list (明细) of the Level-2 panel takes each pushed quote as the latest trade: the pushed price and 100 shares last. */
    @Test
    public void tradeListTakesThePushedTrade() throws Exception {
        StockDetailActivity detail = open("600570", 4353);
        View root = detail.getWindow().getDecorView();
        await(() -> findText(root, "明细") != null);
        tab(root, "明细");
        // The trade list of the Level-2 panel found on the 明细 tab.
        ListView list = find(root, Level2ChenJiaoMingXi.class).findViewById(R.id.listview);
        final List<String> newest = new ArrayList<>();
        await(() -> {
            newest.clear();
            if (list.getAdapter().getCount() > 0) {
                // A fresh row is built for the last adapter position, passing no convertView.
                ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // time, price, volume
                for (int i = 0; i < row.getChildCount(); i++) newest.add(((TextView) row.getChildAt(i)).getText().toString());
            }
            // the header also follows the quote polls, so the two agree once a push is the latest news
            return newest.size() == 3 && newest.get(2).equals("100")
                    && ((TextView) detail.findViewById(R.id.TV_price_current)).getText().toString().equals(newest.get(1));
        });
        assertEquals(3, newest.size());
        assertEquals("100", newest.get(2));
        assertEquals(((TextView) detail.findViewById(R.id.TV_price_current)).getText().toString(), newest.get(1));
        shadowOf(Looper.getMainLooper()).idle(); // several rows, the newest in view, each time on one line in the panel's text colour
        // The first child of the last laid-out row holds that row's time.
        TextView time = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        // More than five rows are laid out, and the last item is the last visible one.
        assertTrue(list.getChildCount() + " rows", list.getChildCount() > 5 && list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals(1, time.getLineCount());
        assertEquals(ResourceManager.getColorValue("bg_14171a"), time.getCurrentTextColor());
        root.dispatchWindowVisibilityChanged(View.GONE); // its 成交明细 page opened and left: the pushes go on
        root.dispatchWindowVisibilityChanged(View.VISIBLE);
        // The panel must still be registered for pushes after the window is hidden and shown
        // again.
        assertTrue(PushRegistry.contains(find(root, Level2ChenJiaoMingXi.class)));
    }

    /** The page given 00700 and 600570 again (new intents) before 00700's linked listings came: the bar's 加自选 takes 600570. */
    @Test
    public void bottomBarKeepsTheStockShownWhenAnEarlierStocksLinkedListingsCome() throws Exception {
        CodeInfo shown = new CodeInfo("600570", 4353);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(from, "1-6", new Intent().putExtra("stock_key", new StockInfo2(shown)), false, false));
        // The ActivityController is kept so that new intents can be delivered to the same
        // activity.
        ActivityController<StockDetailActivity> detail = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // A second security and then the first again arrive as new intents. The check is that the
        // later answers for the second security do not replace the first in the bottom bar.
        detail.newIntent(new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("00700", 8449))));
        detail.newIntent(new Intent().putExtra("stock_key", new StockInfo2(shown)));
        View head = detail.get().findViewById(R.id.stock_colligate_head_view);
        String amount = String.format(Locale.US, "%.2f亿", Market.find("600570", 4353).amount / 1e8);
        await(() -> amount.equals(texts(head).get(texts(head).indexOf("额") + 1))); // asked after 00700's linked listings
        // The stock's prior state is recorded, so the test holds whether or not it is already in
        // the list. The click must flip it.
        boolean had = WinnerApplication.getInstance().getMyStockManager().isMyStock(shown);
        detail.get().findViewById(R.id.bmenu_addordel).performClick();
        assertEquals(!had, WinnerApplication.getInstance().getMyStockManager().isMyStock(shown));
    }

    /** The Level-2 service page (opened from the panel when the service is not on) lists the subscription and its period on first open. */
    @Test
    public void level2ServicePageShowsTheSubscriptionOnFirstOpen() throws Exception {
        // A telephone value is stored under "user_telephone" in the traffic store before the
        // service page is built.
        WinnerApplication.getInstance().getTrafficStore().putString("user_telephone", "13912345678");
        View page = Robolectric.buildActivity(Level2OrderDetailActivity.class).setup().get().getWindow().getDecorView();
        // The subscription row runs from Market.today() to seven days later, with two spaces
        // before the period.
        String row = "Level-2 免费体验7天  " + Market.today() + " 至 " + Market.today().plusDays(7);
        await(() -> findText(page, row) != null);
        assertNotNull(row, findText(page, row));
        // The validity line ends on the same day seven days on.
        assertNotNull(findText(page, "有效期至 " + Market.today().plusDays(7)));
    }
}
