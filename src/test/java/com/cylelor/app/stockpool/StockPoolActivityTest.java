package com.cylelor.app.stockpool;

import static com.wellebex.winner.start.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.jude.rollviewpager.RollPagerView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import server.Market;
import server.StandIns;

/** 小方决策 from the home grid: the pool of the latest day and the day before, its signals, the sign-up, its banners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class StockPoolActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // Runs before any activity is built, because the screens load their data from these
        // servers.
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        // Runs once, after the last test of the class.
        StandIns.stop();
    }

    @Test
    public void poolOfTodayAndYesterdayWithSignalsAndBanner() throws Exception {
        Activity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        View entry = findText(main.getWindow().getDecorView(), "小方决策");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue and does not run the
        // activity, so the next lines build the activity from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StockPoolActivity.class.getName(), opened.getComponent().getClassName());
        final Activity pool = Robolectric.buildActivity(StockPoolActivity.class, opened).setup().get();
        final TextView date = pool.findViewById(R.id.stock_pool_calendar_tv);
        // The date label is filled only once the pool data arrives; contentEquals compares the
        // label's CharSequence with the String of Market.today().
        await(() -> Market.today().toString().contentEquals(date.getText()));
        ViewGroup buys = pool.findViewById(R.id.stock_pool_buy_ll), sells = pool.findViewById(R.id.stock_pool_sell_ll);
        assertTrue(buys.getChildCount() > 0 && sells.getChildCount() > 0);
        // not signed up: names only, and 查看 offers the product; once taken the rows show the codes
        assertEquals(View.VISIBLE, pool.findViewById(R.id.stock_pool_ok_btn_ll).getVisibility());
        pool.findViewById(R.id.stock_pool_ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog product = ShadowDialog.getLatestDialog();
        // The product dialog is accepted through its button that shows the platform's own OK
        // string.
        findText(product.getWindow().getDecorView(), pool.getString(android.R.string.ok)).performClick();
        await(() -> pool.findViewById(R.id.stock_pool_ok_btn_ll).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, buys.getVisibility());
        // The pattern requires a name, one space, then a code of five or six digits, for example
        // "名称 600570"; names alone, as shown before sign-up, fail it.
        assertTrue(((TextView) buys.getChildAt(0).findViewById(R.id.stock_pool_name_tv)).getText().toString().matches(".+ \\d{5,6}"));

        // The left button steps back to the previous trade day, which Market.tradeDay(1) gives;
        // the lists must refill for that day too.
        pool.findViewById(R.id.stock_pool_left_btn).performClick();
        await(() -> Market.tradeDay(1).toString().contentEquals(date.getText()));
        assertTrue(buys.getChildCount() > 0 && sells.getChildCount() > 0);
        // The right radio button selects the sell tab, which shows the sell list and hides the buy
        // list.
        pool.findViewById(R.id.stock_pool_right_rb).performClick();
        assertEquals(View.VISIBLE, sells.getVisibility());
        assertEquals(View.GONE, buys.getVisibility());

        RollPagerView banner = pool.findViewById(R.id.stock_pool_view_pager);
        // Clicks the first page of the banner's inner ViewPager; that must start the web-view
        // activity with the page's address as the "url" extra.
        banner.getViewPager().getChildAt(0).performClick();
        Intent page = shadowOf(pool).getNextStartedActivity();
        assertEquals(StockPoolWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/o2o/shop/stockpool/\\w+\\.html"));
    }

    /**
     * Searches depth-first, parent before children and children in index order, and returns the
     * first TextView whose text equals the given string exactly; it returns null when no view
     * matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
