/*
 * Each test logs in on TradeLoginActivity with a fund account and a password. It then opens the
 * bank transfer screen through ActivityRouter from a bare activity and builds the screen from the
 * intent the router started. The first test fills in the transfer-in page and checks its labels,
 * the hidden bank password row and the button's enabled state. It expects the usable funds to grow
 * by the sum and the flow tab to list the record. The second test moves money in and then out,
 * checks the bank balance query and a week's history list, and opens the second record's detail.
 * Every wait goes through await, which idles the main looper and polls a value until it is neither
 * null nor false.
 */
package com.cylelor.trade.banktransfer;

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
import com.cylelor.trade.banktransfer.model.BankItem;
import com.cylelor.trade.banktransfer.model.TransferDetail;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.StandIns;

/** Bank to securities on the bank transfer screen's in-tab: the usable funds grow by the sum, the flow tab lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class FzBankTransferActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // This must run before the servers start; the history query below ends at LocalDate.now(),
        // so both sides have to agree on the date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the device's day is the counter's
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    /**
     * Fields are found by their text or hint. Login counts as done once the screen is finishing,
     * and await keeps polling while that is false.
     */
    private static void logIn(String fundAccount) throws Exception {
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        ((EditText) find(login.getWindow().getDecorView(), "资金账号")).setText(fundAccount);
        ((EditText) find(login.getWindow().getDecorView(), "交易密码")).setText("111111");
        find(login.getWindow().getDecorView(), "登录").performClick();
        await(login::isFinishing);
    }

    @Test
    public void transferInRaisesTheFundsAndShowsInTheFlow() throws Exception {
        logIn("10001234");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router must accept the code. The screen is then built from the intent the router
        // started on the bare activity, and setup takes it through resume.
        assertTrue(ActivityRouter.open(from, "1-21-6-1", new Intent(), false, false));
        FzBankTransferActivity screen = Robolectric.buildActivity(FzBankTransferActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View in = find(screen.getWindow().getDecorView(), BankTransferInView.class);
        TextView funds = in.findViewById(R.id.available_funds);
        // The funds arrive from the counter, so this waits for the first parseable number shown.
        double before = await(() -> amount(funds));
        assertTrue(((TextView) in.findViewById(R.id.depository_bank_tv)).getText().toString().startsWith("工商银行"));

        // the form: each entry labelled in its row, the bank password row hidden for an account that asks the fund password
        assertEquals("资金密码 转入金额", label(in, R.id.fund_code_et) + " " + label(in, R.id.transferred_amount_et));
        assertEquals(View.GONE, in.findViewById(R.id.bank_code_layout).getVisibility());

        ((EditText) in.findViewById(R.id.fund_code_et)).setText("111111");
        ((EditText) in.findViewById(R.id.bank_code_et)).setText("222222");
        View button = in.findViewById(R.id.transfer_into_btn);
        assertFalse(button.isEnabled()); // no amount yet
        ((EditText) in.findViewById(R.id.transferred_amount_et)).setText("1234.50");
        assertTrue(button.isEnabled());
        button.performClick();
        // The wait only accepts a number that differs from before; comparing the boxed now with
        // the primitive before unboxes it, so the check compares values, not references. With
        // 10000.00 before, the funds must then read 11234.50 to within 0.001.
        assertEquals(before + 1234.5, await(() -> { Double now = amount(funds); return now != null && now != before ? now : null; }), 0.001);

        screen.findViewById(R.id.transfer_flow).performClick();
        // The flow page is the first BankFlowView in the screen, and its list is the first
        // ListView inside that page.
        ListView flow = (ListView) find(find(screen.getWindow().getDecorView(), BankFlowView.class), ListView.class);
        // The last item in the adapter is taken as the record for the transfer just made.
        TransferDetail record = await(() -> flow.getAdapter().getCount() == 0 ? null : (TransferDetail) flow.getAdapter().getItem(flow.getAdapter().getCount() - 1));
        assertEquals("1234.50", record.getAccountName()); // 发生金额 on the detail
        assertEquals("银行转存", record.getBankName()); // 转账类别
    }

    @Test
    public void transfersInAndOutShowInTheBalanceAndTheHistory() throws Exception {
        logIn("12001201");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(from, "1-21-6-1", new Intent(), false, false));
        FzBankTransferActivity screen = Robolectric.buildActivity(FzBankTransferActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View in = find(screen.getWindow().getDecorView(), BankTransferInView.class);
        double before = await(() -> amount(in.findViewById(R.id.available_funds)));
        // transfer returns the usable funds shown after the transfer goes through.
        double afterIn = transfer(in, "1234.50");
        assertEquals(before + 1234.5, afterIn, 0.001);
        screen.findViewById(R.id.transfer_out).performClick();
        View out = find(screen.getWindow().getDecorView(), BankTransferOutView.class);
        // The out page shows its own copy of the funds. Waiting until it reads afterIn matters
        // because transfer takes its starting amount from that text.
        await(() -> Double.valueOf(afterIn).equals(amount(out.findViewById(R.id.available_funds))));
        assertEquals(afterIn - 300.25, transfer(out, "300.25"), 0.001);

        // the bank balance: 50000 in the bank less the 1234.50 in, plus the 300.25 out
        assertTrue(ActivityRouter.open(from, "1-21-6-4", new Intent(), false, false));
        // The balance screen is built from the intent the router started, and the bank password
        // and fund password are entered before the query.
        View query = Robolectric.buildActivity(FzQueryBankBalanceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ((EditText) query.findViewById(R.id.passwordet)).setText("222222");
        ((EditText) query.findViewById(R.id.fund_passwordet)).setText("111111");
        query.findViewById(R.id.query).performClick();
        // The wait returns null until the balance view exists and has text, then returns that text
        // for the comparison. The expected figure is 50000 − 1234.50 + 300.25 = 49065.75.
        assertEquals("余额:49065.75", await(() -> {
            TextView balance = query.findViewById(R.id.error_content); // on the page shown after the answer
            return balance != null && balance.length() > 0 ? balance.getText().toString() : null;
        }));

        // the history of the days up to today lists both, and a row opens its detail
        assertTrue(ActivityRouter.open(from, "1-21-6-6", new Intent(), false, false));
        Activity history = Robolectric.buildActivity(FzHistoryFlowActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        history.findViewById(R.id.change_time).performClick();
        // The range picker is whichever popup window the application shadow recorded last.
        View range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        range.findViewById(R.id.one_week).performClick();
        ((TextView) range.findViewById(R.id.pop_end_time)).setText(LocalDate.now().toString()); // as the date picker sets it
        range.findViewById(R.id.query).performClick();
        ListView list = history.findViewById(R.id.listView);
        // Exactly two rows are expected, in the order the transfers were made: the transfer in
        // first and the transfer out second.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("1234.50 银行转存", fee((TransferDetail) list.getAdapter().getItem(0)));
        assertEquals("300.25 银行转取", fee((TransferDetail) list.getAdapter().getItem(1)));
        // Clicking the second row, at position 1 with id 1, opens the detail of the transfer out.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(FzFlowDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ListView detail = Robolectric.buildActivity(FzFlowDetailsActivity.class, opened).setup().get().findViewById(R.id.list_details);
        List<String> rows = new ArrayList<>();
        // Rows 2 and 3 of the detail list hold the type and the amount; the earlier rows are not
        // checked.
        for (int i = 2; i < 4; i++) rows.add(((BankItem) detail.getAdapter().getItem(i)).getName() + " " + ((BankItem) detail.getAdapter().getItem(i)).getCode());
        assertEquals("[转账类别 银行转取, 发生金额 300.25]", rows.toString());
    }

    /** The text of the label that begins an entry's row. */
    private static String label(View page, int entry) {
        // The entry's parent is its row, and the row's first child is the label.
        return ((TextView) ((ViewGroup) page.findViewById(entry).getParent()).getChildAt(0)).getText().toString();
    }

    private static String fee(TransferDetail record) {
        // Here getAccountName carries the amount and getBankName the transfer type, as the
        // assertions above show.
        return record.getAccountName() + " " + record.getBankName();
    }

    /** Transfers the sum on a transfer page; the usable funds it shows afterwards. */
    private static double transfer(View page, String sum) throws Exception {
        // The in page and the out page share the same ids, so one helper fills in both passwords
        // and the sum and presses the same button id on either page.
        TextView funds = page.findViewById(R.id.available_funds);
        double before = await(() -> amount(funds));
        ((EditText) page.findViewById(R.id.fund_code_et)).setText("111111");
        ((EditText) page.findViewById(R.id.bank_code_et)).setText("222222");
        ((EditText) page.findViewById(R.id.transferred_amount_et)).setText(sum);
        page.findViewById(R.id.transfer_into_btn).performClick();
        // Returns the first parseable amount that differs from the one read before the click.
        return await(() -> { Double now = amount(funds); return now != null && now != before ? now : null; });
    }

    private static Double amount(TextView view) {
        // Commas are removed so grouped amounts parse, so 12,345.67 becomes 12345.67. Any other
        // text gives null, which keeps await waiting.
        String text = view.getText().toString().replace(",", "");
        return text.matches("-?[0-9.]+") ? Double.valueOf(text) : null;
    }

    private static <T> T await(Callable<T> value) throws Exception {
        // There are 100 rounds, each advancing the looper clock by 100 ms and then sleeping 100 ms
        // of real time. That gives answers from other threads about 10 s. A Boolean false counts
        // as no answer, so conditions can be waited on too.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the flow tab queries 200 ms after it opens
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("no answer in 10 s");
    }

    /** The first view of the type, or the first text view whose text or hint is the text. */
    private static View find(View view, Object textOrType) {
        // A Class argument matches by instance. Anything else matches a TextView whose text or
        // hint string equals it; a missing hint becomes the string "null". The search goes
        // depth-first, parents before children, and the first match wins.
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && (textOrType.equals(((TextView) view).getText().toString()) || textOrType.equals(String.valueOf(((TextView) view).getHint())))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null) return found;
            }
        }
        return null;
    }
}
