/*
 * Robolectric tests that open the two margin target query pages through ActivityRouter and check
 * the rows of their ListView against Market.STOCKS. The expected row count comes from
 * Market.STOCKS. Each page's list is awaited until it holds that many rows. Searching a code
 * narrows the list to one row, and a code no target has raises a toast and, in the second test,
 * empties the list. StandIns is started once for the class and stopped after all its tests. The
 * open helper turns the Intent the router starts into a built activity, and items copies the
 * adapter's rows into a list.
 */
package com.cylelor.trade.margin.fzquery;

import static com.wellebex.winner.start.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Market;
import server.StandIns;

/**
 * The margin target queries (pages "1-21-9-2" financing, "1-21-9-3" short selling) list the Shanghai and Shenzhen
 * stocks the trade stand-in offers, with their bail ratio and status; a code searches one, a code of none says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MarginTargetQueryTest {
    /**
     * Runs once, before any test of the class, so both tests and both pages query the same
     * StandIns.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Runs once, after every test of the class has finished.
     */
    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void financingAndShortSellingTargetsListAndSearch() throws Exception {
        int targets = 0;
        // Counts the stocks that are neither an index nor a repo and whose market is "sh" or "sz";
        // for example, four stocks of which one is an index and one is in another market give 2.
        for (Market.Stock s : Market.STOCKS) if (!s.index && !s.repo && ("sh".equals(s.market) || "sz".equals(s.market))) targets++;
        // targets is changed inside the loop, so the lambdas below can't capture it; this copy is
        // effectively final.
        int expected = targets;
        // A bare activity that only serves as the router's starting point; its shadow records the
        // Intent the router starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (String page : new String[] {"1-21-9-2", "1-21-9-3"}) {
            Activity query = open(from, page);
            ListView list = query.findViewById(R.id.query_list);
            // The supplier yields null until the adapter holds exactly the expected number of
            // rows, so a list that is still loading doesn't pass as the full one.
            List<QueryStockItem> all = await(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected ? items(list) : null);
            QueryStockItem first = all.get(0);
            assertEquals("600570 恒信电子 正常", first.getStockCode() + " " + first.getStockName() + " " + first.getStatus());
            // The bail ratio must be digits, a dot, exactly two decimals and a percent sign, for
            // example "50.00%"; the assertion message shows the actual value.
            assertTrue(first.getBailRatio(), first.getBailRatio().matches("\\d+\\.\\d\\d%"));

            for (String code : new String[] {"600570", "300059"}) { // a Shanghai and a Shenzhen target
                ((EditText) query.findViewById(R.id.stock_search)).setText(code);
                query.findViewById(R.id.search_btn).performClick();
                // Requires a single row whose code is the searched one, so neither the full list
                // nor the row from the previous code's search satisfies it.
                List<QueryStockItem> found = await(() -> list.getAdapter().getCount() == 1 && code.equals(items(list).get(0).getStockCode()) ? items(list) : null);
                assertEquals(code + " " + Market.find(code, 0).name, found.get(0).getStockCode() + " " + found.get(0).getStockName());
            }

            // Clears the toasts of earlier steps, so the latest toast read below can only come
            // from this search.
            ShadowToast.reset(); // a code no target has: an empty answer says so
            ((EditText) query.findViewById(R.id.stock_search)).setText("999999");
            query.findViewById(R.id.search_btn).performClick();
            assertEquals("没有记录!", await(ShadowToast::getTextOfLatestToast));
        }
    }

    /** A search for a code of no target empties the list instead of leaving the previous rows. */
    @Test
    public void aSearchWithNoMatchEmptiesTheList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (String page : new String[] {"1-21-9-2", "1-21-9-3"}) {
            Activity query = open(from, page);
            ListView list = query.findViewById(R.id.query_list);
            // Waits for loaded rows first; otherwise a zero count at the end could come from a
            // list that never loaded rather than from the search.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            ShadowToast.reset();
            ((EditText) query.findViewById(R.id.stock_search)).setText("999999");
            query.findViewById(R.id.search_btn).performClick();
            assertEquals("没有记录!", await(ShadowToast::getTextOfLatestToast));
            // The page is the message, so a failure names which of the two pages kept its rows.
            assertEquals(page, 0, list.getAdapter().getCount());
        }
    }

    /** The query page as the router opens it. */
    private static Activity open(Activity from, String page) throws ClassNotFoundException {
        // The router returns false when it doesn't open the page, which fails the test here.
        assertTrue(ActivityRouter.open(from, page, new Intent(), false, false));
        // The router starts the page from the activity passed to it, so that activity's shadow
        // holds the Intent; reading it also removes it from the queue.
        Intent opened = shadowOf(from).getNextStartedActivity();
        // The class is taken from the Intent's component, so the test builds whatever activity the
        // router maps the page to.
        @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        // Building with the router's Intent passes its extras to the page.
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    private static List<QueryStockItem> items(ListView list) {
        List<QueryStockItem> items = new ArrayList<>();
        // Each adapter item is cast to QueryStockItem; an item of another type fails with a
        // ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((QueryStockItem) list.getAdapter().getItem(i));
        return items;
    }
}
