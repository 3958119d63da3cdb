/*
 * Drives a stock's detail screen to its tick list under Robolectric, against the servers that
 * StandIns starts once for the class and stops afterwards. The first test opens the detail through
 * ActivityRouter, clicks the more menu and then its tick item, builds the activity that was
 * started, and checks the list's rows against the ticks Market holds for the same code. The second
 * test feeds one five-digit morning time straight into MingxiAdapter. Both tests read a row's time
 * with time(), and idle() pumps the main looper while the answers arrive.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.realtime.MingxiPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.main.view.MingxiAdapter;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.helper.ActivityRouter;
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

import java.util.List;

import server.Market;
import server.StandIns;

/** The detail's more -> 成交明细 lists the stand-in's ticks, newest last and in view, at session times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class TickDetailTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void tickDetailShowsClockTimes() throws Exception {
        // Taken at the start so that the bound on pushed rows grows with the time spent: after 6
        // s, at most 2 + 6000/3000 = 4 rows.
        long opening = System.currentTimeMillis();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.open(from, "1-6", new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("600570", 4353))), false, false);
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        detail.findViewById(R.id.bmenu_more).performClick();
        // The more button shows a popup window, not an activity, so its tick item is looked up in
        // the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_menu_mingxi).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChengjiaomingxiActivity.class.getName(), opened.getComponent().getClassName());
        Activity ticks = Robolectric.buildActivity(ChengjiaomingxiActivity.class, opened).setup().get();
        idle();

        ListView list = ticks.findViewById(R.id.listview);
        // The last element is the newest tick, and element 0 of each tick holds its time as hhmmss
        // digits.
        List<double[]> sent = Market.find("600570", 4353).ticks(50);
        int count = list.getAdapter().getCount(), pushed = count - sent.size(); // the pushes' trade of the reply, then those pushed since, one each 3 s
        assertTrue(pushed + " pushed", pushed >= 1 && pushed <= 2 + (System.currentTimeMillis() - opening) / 3000);
        long newest = (long) sent.get(sent.size() - 1)[0];
        // The newest replied tick sits just before the pushed rows; 93005 splits into 9, 30 and 5,
        // which gives the zero-padded "09:30:05".
        assertEquals(String.format("%02d:%02d:%02d", newest / 10000, newest / 100 % 100, newest % 100), time(list, count - 1 - pushed));
        assertEquals("the newest row in view", count - 1, list.getLastVisiblePosition());
        for (int i = 0; i < count; i++) { // all in the session, the pushed ones too
            String t = time(list, i);
            // Fixed-width, zero-padded times compare correctly as strings, so this accepts
            // 09:30:00 to 11:30:00 and 13:00:00 to 15:00:00, ends included.
            assertTrue(t, t.matches("\\d\\d:\\d\\d:\\d\\d") && t.compareTo("09:30:00") >= 0 && t.compareTo("15:00:00") <= 0 && (t.compareTo("11:30:00") <= 0 || t.compareTo("13:00:00") >= 0));
        }
    }

    @Test
    public void morningTicksGetTheirLeadingZero() {
        MingxiPacket packet = new MingxiPacket();
        // A single row with a five-digit time; the adapter must pad it to six digits.
        packet.newRow();
        packet.put("time", "93005");
        packet.put("price", "28.40");
        packet.put("volume", "1200");
        MingxiAdapter adapter = new MingxiAdapter(RuntimeEnvironment.getApplication());
        adapter.setMingxiData(packet, null);
        ViewGroup row = (ViewGroup) adapter.getView(0, null, null);
        assertEquals("09:30:05", ((TextView) row.getChildAt(0)).getText().toString());
    }

    private static String time(ListView list, int i) {
        // Builds the row afresh through the adapter with the list as parent, so rows scrolled out
        // of view can be read too.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // Forty rounds of 30 ms, about 1.2 s in all; each round runs whatever has been posted to
        // the main looper so far.
        for (int i = 0; i < 40; i++) { // the stand-ins' answers arrive on other threads
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
