/*
 * Robolectric tests of the new-share (IPO) screens. The first test covers the IPO calendar,
 * one-key purchase and the IPO entrust query. The second covers trade login, the issue list the
 * router opens, the issue detail, one-key purchase and the list of my IPOs. Each screen is built
 * directly or from the Intent that the router or a click starts. Its views are found by type, text
 * or hint with the static helpers at the end, which walk the view tree depth first. The first test
 * also sends the entrust query through RequestSender and keeps only the rows
 * NewShareDialogUtil.isValidSubscribe accepts. StandIns runs once for the whole class.
 */
package com.cylelor.trade.newshare;

import static com.wellebex.winner.start.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.newshare.activity.NewShareIssueActivity;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.activity.NewShareMineIpoActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.start.StartTest;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.views.IpoPurchaseItem;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseTodayView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import server.StandIns;

/**
 * IPOs against the stand-ins: the IPO calendar lists the info server's issues of the day, one-key purchase subscribes
 * each for its most shares, and the subscriptions show in the trade counter's IPO entrust query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class NewShareIpoTest {
    /**
     * Runs once, before any test of the class; both tests purchase against the same StandIns.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Runs once, after every test of the class.
     */
    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void issuesOfTheDayAreListedAndOneKeyPurchaseSubscribesThem() throws Exception {
        // The calendar is built directly rather than through the router.
        IPOCalendarActivity calendar = Robolectric.buildActivity(IPOCalendarActivity.class).setup().get();
        PurchaseTodayView today = find(calendar.getWindow().getDecorView(), PurchaseTodayView.class);
        // Waits until the day's view holds exactly two issues, then checks their codes, name and
        // markets in list order.
        List<IpoPurchaseItem> issues = await(() -> today.getIpoPurchaseItems().size() == 2 ? today.getIpoPurchaseItems() : null);
        assertEquals("732888", issues.get(0).getCode());
        assertEquals("新明申购", issues.get(0).getName());
        assertEquals("沪A", issues.get(0).getMarket());
        assertEquals("301688", issues.get(1).getCode());
        assertEquals("深A", issues.get(1).getMarket());
        // each issue's price under 发行价, its P/E in the column after it
        ListView table = find(today, ListView.class);
        // Adapter position 0 is the header row and position 1 is the first issue's row; in each
        // row, child 1 is the price column and child 2 the column after it.
        ViewGroup head = (ViewGroup) table.getAdapter().getView(0, null, table), row = (ViewGroup) table.getAdapter().getView(1, null, table);
        // Joining the three texts into one string makes a failure show all of them at once.
        assertEquals("发行价 12.36 22.90", ((TextView) head.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        View calendarButton = text(calendar.getWindow().getDecorView(), "一键申购");
        // The message is shown when the calendar's purchase button is disabled.
        assertTrue("purchase open while there are issues today", calendarButton.isEnabled());

        NewShareOneKeyPurchaseActivity purchase = Robolectric.buildActivity(NewShareOneKeyPurchaseActivity.class).setup().get();
        // Index 1 picks the second view that shows this text on the purchase screen, the button
        // rather than the first match.
        View buy = text(purchase.getWindow().getDecorView(), "一键申购", 1);
        // Tapping only after the button is enabled ensures the purchase screen has finished
        // loading before the submit.
        await(buy::isEnabled);
        buy.performClick();
        // The button is enabled again once the purchase is done, so the toast read then carries
        // the result; while the button is disabled the supplier returns null.
        String result = await(() -> buy.isEnabled() ? ShadowToast.getTextOfLatestToast() : null);
        // One line per issue, its name and its status, joined by a newline.
        assertEquals("新明申购：已提交\n创新科技：已提交", result);

        // the IPO entrust query of my IPOs (NewShareCurrentSubscribeView), read as that view reads it
        ResponseMessage[] answer = new ResponseMessage[1];
        // The answer comes back as a Message on the main looper; only a ResponseMessage is kept,
        // and any other message is ignored.
        RequestSender.queryNewShareEntrust(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ResponseMessage) answer[0] = (ResponseMessage) msg.obj;
            }
        });
        // Waits until the handler has filled answer[0], then reads its data as a trade packet of
        // rows.
        TradePacket rows = new TradePacket(await(() -> answer[0]).getData());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getRowCount(); i++) {
            // setIndex moves the packet's current row; the getString calls below read from that
            // row.
            rows.setIndex(i);
            // Applies the same filter as the IPO entrust view, so only subscriptions that view
            // would show are collected.
            if (NewShareDialogUtil.isValidSubscribe(rows.getString("entrust_prop"), rows.getString("entrust_status")))
                shown.add(rows.getString("stock_code") + " " + ButtonStyler.formatDecimal(0, rows.getString("entrust_amount")) + " " + rows.getString("entrust_price"));
        }
        // Amounts are formatted with no decimals, for example 9000; the rows appear in the order
        // the query returns them.
        assertEquals("[301688 9000 25.8, 732888 15000 12.36]", shown.toString());
    }

    @Test
    public void issueListOpensTheDetailAndMySubscriptionsShowThePurchases() throws Exception {
        // This changes the JVM's default time zone, which stays in force for whatever runs after
        // this test in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the device's day is the info server's
        // Logs in through the login screen before opening the trade pages; the test then waits
        // until the login activity finishes.
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        ((EditText) hint(login.getWindow().getDecorView(), "资金账号")).setText("70007005");
        ((EditText) hint(login.getWindow().getDecorView(), "交易密码")).setText("111111");
        text(login.getWindow().getDecorView(), "登录").performClick();
        await(login::isFinishing);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router must accept the page; false fails the test.
        assertTrue(ActivityRouter.open(from, "1-21-4-32", new Intent(), false, false));
        // The issue list is built from the Intent the router started from the bare activity.
        View issues = Robolectric.buildActivity(NewShareIssueActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        text(issues, "新股申购"); // titled as the menu entry that opens it (新股日历 is page 1-21-4-14-5)
        ListView list = (ListView) issues.findViewById(R.id.lv_his_subscribe);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1); // one day: both issues subscribe today
        View day = list.getAdapter().getView(0, null, list);
        // on a weekday the info server's day is today: its row is marked 今日 and offers 一键申购 until 15:00, the cutoff after it
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        // getValue numbers Monday as 1 through Friday as 5, so the checks on the day's row run
        // only on weekdays.
        if (now.getDayOfWeek().getValue() <= 5) {
            assertTrue(((TextView) day.findViewById(R.id.tv_date)).getText().toString().endsWith("今日"));
            // The hour is read in Shanghai time; at 14:59 the purchase button must be visible, at
            // 15:00 it must be gone and the end label shown instead.
            assertEquals(now.getHour() < 15 ? View.VISIBLE : View.GONE, day.findViewById(R.id.btn_new_share).getVisibility());
            assertEquals(now.getHour() < 15 ? View.GONE : View.VISIBLE, day.findViewById(R.id.tv_subscript_end).getVisibility());
        }
        day.findViewById(R.id.rl_issue_item).performClick();
        // The row's click starts the detail from the application context, so the Intent is read
        // from the application's shadow, not from the bare activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View detail = Robolectric.buildActivity(NewShareIssueDetailActivity.class, opened).setup().get().getWindow().getDecorView();
        text(detail, "新明申购");
        text(detail, "732888");
        assertEquals("12.36", ((TextView) detail.findViewById(R.id.tv_pre_issue_price)).getText().toString());
        assertEquals("4200.00万", ((TextView) detail.findViewById(R.id.tv_issue_total)).getText().toString()); // 42,000,000 shares
        assertEquals("1.5万", ((TextView) detail.findViewById(R.id.tv_apply_upper_limit)).getText().toString()); // 15,000 shares

        NewShareOneKeyPurchaseActivity purchase = Robolectric.buildActivity(NewShareOneKeyPurchaseActivity.class).setup().get();
        View buy = text(purchase.getWindow().getDecorView(), "一键申购", 1);
        await(buy::isEnabled);
        buy.performClick();
        // Waits until the purchase is done and some toast has appeared; unlike the first test, the
        // text itself is not checked here.
        await(() -> buy.isEnabled() && ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ActivityRouter.open(from, "1-21-4-32-2", new Intent(), false, false));
        // My IPOs page is built from the Intent the router started for page "1-21-4-32-2".
        View mine = Robolectric.buildActivity(NewShareMineIpoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ListView subscriptions = (ListView) mine.findViewById(R.id.lv_current_subscribe);
        // Waits for exactly two rows, one for each purchased issue.
        await(() -> subscriptions.getAdapter() != null && subscriptions.getAdapter().getCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = subscriptions.getAdapter().getView(i, null, subscriptions);
            rows.add(((TextView) row.findViewById(R.id.tv_stock_code)).getText() + " " + ((TextView) row.findViewById(R.id.tv_new_share_count)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_label)).getText());
        }
        assertEquals("[301688 9,000 已配号, 732888 15,000 已配号]", rows.toString()); // today's: drawn on the second trade day after
    }

    /**
     * Depth first: returns the view itself if it has the type, otherwise the first match among its
     * children in order, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the first view showing the text; the assertion in the three-argument overload fails
     * when there is none.
     */
    static View text(View view, String text) {
        return text(view, text, 0);
    }

    /** The skip+1-th view showing the text (the title and the button of a screen may share it). */
    static View text(View view, String text, int skip) {
        // Gathers every match in tree order, so skip counts matches in the order collect visits
        // them.
        List<View> found = new ArrayList<>();
        collect(view, text, found);
        // Fails with "no " and the text when fewer than skip + 1 views show it; for example, skip
        // 1 needs at least two matches.
        assertTrue("no " + text, found.size() > skip);
        return found.get(skip);
    }

    static View hint(View view, String hint) {
        // String.valueOf turns a missing hint into "null", so views without a hint are compared
        // safely and don't match real hints.
        if (view instanceof TextView && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = hint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Visits each view before its children, in child order, so a parent's match is added before
     * its children's matches.
     */
    private static void collect(View view, String text, List<View> found) {
        // contentEquals compares the whole text character by character, so a view whose text only
        // contains the wanted text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
    }
}
