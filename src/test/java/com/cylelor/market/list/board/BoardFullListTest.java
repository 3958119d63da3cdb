package com.cylelor.market.list.board;

import static com.wellebex.winner.start.Screens.idle;
import static com.wellebex.winner.start.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.sublist.view.MarketDetailActivity;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Market;
import server.StandIns;

/** Each board of the quotes screen shows only its stocks, and its "more" opens the full list of them in its order, with their volume ratios; a column tap sorts it largest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class BoardFullListTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void eachBoardsMoreOpensItsFullList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        // The bottom tab is found by searching children from last to first, because the same text
        // can also appear earlier in the page.
        tab(main.getWindow().getDecorView(), "行情").performClick();
        idle();
        List<View> boards = new ArrayList<>();
        // Several views carry R.id.market_view_container, so every match is collected; the boards
        // that are not shown are skipped in the loop.
        collect(main.getWindow().getDecorView(), R.id.market_view_container, boards);
        int opened = 0;
        for (View board : boards) {
            if (!board.isShown()) continue;
            List<String> names = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) board).getChildCount(); i++) {
                View cell = ((ViewGroup) board).getChildAt(i);
                // Only shown cells count. A board with no shown rows, or one with an empty name,
                // fails the check below.
                if (cell.isShown()) names.add(((TextView) cell.findViewById(R.id.market_stock_name)).getText().toString());
            }
            assertTrue("board rows " + names, !names.isEmpty() && !names.contains(""));
            ((ViewGroup) board.getParent()).findViewById(R.id.load_more).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MarketDetailActivity.class.getName(), next.getComponent().getClassName());
            Activity full = start(next);
            ListView list = full.findViewById(R.id.market_details);
            List<View> titles = new ArrayList<>();
            // The title row's own view is not a TextView and is removed. That leaves the column
            // titles in the same index order as the cells in each row's second child.
            collect(full.getWindow().getDecorView(), R.id.market_detail_title, titles); // the title row, then each column's title
            titles.removeIf(t -> !(t instanceof TextView));
            // The index of the 量比 title. If no title matches, the loop runs past the end of the
            // list and throws.
            int ratio = 0;
            while (!"量比".contentEquals(((TextView) titles.get(ratio)).getText())) ratio++;
            List<String> listed = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built straight from the adapter with no view to reuse, so rows below
                // the visible screen are checked too. Child 0 holds the name and child 1 holds the
                // column cells.
                ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                String name = ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString();
                listed.add(name);
                // the volume ratio: today's volume against the average day of the five before
                List<double[]> days = Market.STOCKS.stream().filter(s -> s.name.equals(name)).findFirst().get().dayBars();
                // Averages field 5, the volume, over the five days before the last; with 30 days,
                // d runs from 24 to 28. The last day's volume over that average is the expected
                // ratio, so 1200 against an average of 1000 gives 1.20. The 0.011 tolerance leaves
                // room for two-place rounding.
                double five = 0;
                for (int d = days.size() - 6; d < days.size() - 1; d++) five += days.get(d)[5] / 5;
                String shown = ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(ratio)).getText().toString();
                assertEquals(name + " 量比 " + shown, days.get(days.size() - 1)[5] / five, Double.parseDouble(shown), 0.011);
            }
            // The full list must hold exactly the board's shown names, in the same order.
            assertEquals(names, listed);
            // Sorting is checked only on the first board opened; later boards loop over an empty
            // array.
            for (String column : opened > 0 ? new String[0] : new String[] {"成交额", "现价"}) { // a column's first tap lists largest first
                int c = 0;
                while (!column.contentEquals(((TextView) titles.get(c)).getText())) c++;
                ((View) titles.get(c).getParent()).performClick();
                idle();
                List<Double> values = new ArrayList<>();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    String v = ((TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1)).getChildAt(c)).getText().toString();
                    // Shown amounts are turned back into plain numbers: a 亿 suffix multiplies by
                    // 1e8 and 万 by 1e4, so 1.5亿 becomes 150000000 and 3.2万 becomes 32000.
                    values.add(Double.parseDouble(v.replaceAll("[亿万]", "")) * (v.endsWith("亿") ? 1e8 : v.endsWith("万") ? 1e4 : 1));
                }
                List<Double> sorted = new ArrayList<>(values);
                sorted.sort(java.util.Collections.reverseOrder());
                // "Largest first" means the values equal a copy sorted in reverse natural order.
                // More than two rows are required so the order check has substance.
                assertTrue(column + " " + values, values.size() > 2 && values.equals(sorted));
            }
            full.finish();
            opened++;
        }
        // Exactly four boards must have been shown and opened.
        assertEquals(4, opened);
    }

    /** An index row the grid reuses for another index shows that index's name and opens it. */
    @Test
    public void aReusedIndexRowShowsAndOpensItsOwnIndex() {
        // A bare Activity hosts the adapter so the activity the click starts can be read from its
        // shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BoardQuoteAdapter adapter = new BoardQuoteAdapter(page);
        adapter.setItems(Arrays.asList(new StockInfo2(new CodeInfo("000001", 4352), "上证指数"), new StockInfo2(new CodeInfo("399001", 4608), "深证成指")));
        // Row 0 is built fresh, then handed back as the view to reuse for position 1.
        View row = adapter.getView(0, null, null);
        // The adapter must return the same view it was given, so both its name and its click
        // target must be rebound to position 1.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals("深证成指", ((TextView) row.findViewById(R.id.zhi_shu_name)).getText().toString());
        row.performClick();
        // The click must carry the code of position 1 in the stock_key extra, not the code the row
        // was first built for.
        assertEquals("399001", ((StockInfo2) shadowOf(page).getNextStartedActivity().getSerializableExtra("stock_key")).getCode());
    }

    /**
     * Depth-first and parents before children, it adds every view that has the id.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    /** The bottom tab: the last view with the text. */
    private static View tab(View view, String text) {
        // Children are searched from last to first, so among views with equal text the one deepest
        // in the tree's later branches is returned; the result is null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = tab(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
