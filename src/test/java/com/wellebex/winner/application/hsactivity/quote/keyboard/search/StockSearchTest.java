/*
 * Exercises stock search from the main screen's quotes tab. It opens search, types each query, and
 * checks either the first result row or the no-data view. It then picks a result, follows the
 * opened detail screen, and reopens search from there to find the pick in the history.
 * Screens.start launches each captured intent, and idle lets debounce timers and answers from
 * other threads land before any check. find clicks views by their visible label.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.start.Screens;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.Market;
import server.StandIns;

/** Search from the quotes screen: by code, pinyin and name; a pick opens the detail and enters the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class StockSearchTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void searchListsMatchesAndAPickOpensTheDetailAndHistory() throws Exception {
        // setup() takes the main activity to resumed; its tab and search button are then found by
        // visible label, not by id.
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), "行情").performClick();
        find(main.getWindow().getDecorView(), "搜索").performClick();
        Activity search = start(shadowOf(main).getNextStartedActivity());
        // Each pair is a query and the stock expected first in the results, or null where the
        // no-data view must show; Market.find takes a code and a number.
        Object[][] asks = {{"600570", Market.find("600570", 4353)}, {"PJ", Market.find("600000", 4353)}, {"平和", Market.find("000001", 4609)}, {"ZZQ9", null}};
        for (Object[] ask : asks) {
            ((EditText) search.findViewById(R.id.code_edit)).setText((String) ask[0]);
            idle();
            Market.Stock want = (Market.Stock) ask[1];
            // isShown is true only when the view and all its ancestors are visible.
            assertEquals(want == null, search.findViewById(R.id.search_no_data).isShown());
            // A row reads as the name and code joined by one space, as row() builds it.
            if (want != null) assertEquals(want.name + " " + want.code, row(search.findViewById(R.id.search_list), 0));
        }
        ((EditText) search.findViewById(R.id.code_edit)).setText("600570");
        idle();
        ListView results = search.findViewById(R.id.search_list);
        // getView builds a fresh, detached row, so the click reaches the row's own listener rather
        // than the ListView's item click.
        results.getAdapter().getView(0, null, results).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Picking a result starts the detail and also finishes the search screen.
        assertTrue(search.isFinishing());

        // the detail's search button opens the search again, with the pick in its history
        Activity detail = start(opened);
        detail.findViewById(R.id.search_button).performClick();
        Activity again = start(shadowOf(detail).getNextStartedActivity());
        ListView history = again.findViewById(R.id.history_list);
        assertTrue(history.isShown());
        assertEquals("恒信电子 600570", row(history, 0));
        assertFalse(again.findViewById(R.id.search_layout).isShown());
        // The footer clears the history; confirming on the keyboard popup must then leave the
        // search screen open.
        again.findViewById(R.id.history_footer).performClick(); // cleared: the keyboard's 确定 picks nothing
        // The keyboard's confirm key is found in the content of the application's latest popup
        // window.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定").performClick();
        assertFalse(again.isFinishing());
    }

    private static String row(ListView list, int i) {
        // The first child of the row holds two TextViews, name and then code.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0);
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
    }

    private static void idle() throws InterruptedException {
        // 40 rounds sleep about 1 s of real time and advance the looper clock 50 ms each, about 2
        // s in all, so delayed tasks get to run.
        for (int i = 0; i < 40; i++) { // the debounce runs on the clock; answers arrive on other threads
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Screens.start builds the intent's activity; the idle that follows also lets the search's
     * debounce settle before the caller looks.
     */
    private static Activity start(Intent intent) throws Exception {
        Activity activity = Screens.start(intent);
        idle(); // and the search's debounce
        return activity;
    }

    /** The shown view with the text or content description, last first (the bottom tabs come after the pages). */
    private static View find(View view, String text) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // A missing label is compared as an empty string, so unlabelled views never match a
        // non-empty text; hidden views are passed over but still searched.
        if (text.contentEquals(label == null ? "" : label) && view.isShown()) return view;
        // A non-group starts at -1 and skips the loop; children are visited last to first, so a
        // later sibling wins over an earlier one.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
