package com.cylelor.app.xf.myaccount;

import static com.wellebex.winner.start.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.FzBankTransferActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.setting.SetAccountActivity;
import com.wellebex.winner.application.hsactivity.setting.WxResultPageActivity;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.Http;
import server.Market;
import server.StandIns;

/** The account centre (我的): binding WeChat through the sign-in stand-in; bank transfer after registration and login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MyAccountActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // Starts the servers once for both tests; the activities send their requests to them.
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    /** Binding shows WeChat's nickname and opens the gift page; unbinding after the prompt asks to bind again. */
    @Test
    public void bindingShowsTheNicknameAndUnbindingClearsIt() {
        Activity my = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // item throws an AssertionError when no row of the list carries this title.
        View bind = item(my, "小方绑定");
        TextView remark = bind.findViewById(R.id.tv_item_remark);
        String prompt = my.getString(R.string.weixin_author_present);
        // Unbound, the row's remark shows the binding prompt, and that prompt must return after
        // unbinding.
        assertEquals(prompt, remark.getText().toString());

        bind.performClick();
        Intent authorize = shadowOf(my).getNextStartedActivity();
        assertEquals(AutoLoginWeiXinActivity.class.getName(), authorize.getComponent().getClassName());
        Robolectric.buildActivity(AutoLoginWeiXinActivity.class, authorize).setup();
        assertTrue(remark.getText().toString(), remark.getText().toString().startsWith("微信用户"));
        // The first started intent was taken already, so this reads the next one; it must be the
        // gift result page.
        assertEquals(WxResultPageActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        bind.performClick();
        // When the account is bound, a tap on the same row asks for confirmation instead of
        // authorising again.
        AlertDialog unbind = (AlertDialog) ShadowDialog.getLatestDialog();
        unbind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the remark is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prompt, remark.getText().toString());
    }

    /** 银证转账 on a new device: phone registration with the SMS code, the trade login, then the transfer page opens. */
    @Test
    public void bankTransferOpensAfterRegistrationAndTradeLogin() throws Exception {
        Activity my = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        my.findViewById(R.id.ma_tv_bank_stock).performClick();
        Intent registerIntent = shadowOf(my).getNextStartedActivity();
        Activity register = Robolectric.buildActivity(RegisterMobileActivity.class, registerIntent).setup().get();
        // Index 0 is the first edit field in tree order, the phone number; index 1 is the SMS
        // code.
        edit(register, 0).setText("13900023001");
        text(register, "获取验证码").performClick();
        await(() -> Http.SMS.get("13900023001") != null);
        edit(register, 1).setText(Http.SMS.get("13900023001"));
        text(register, "注册").performClick();
        // Registration finishes the activity only after the server's reply, so the test waits for
        // that reply rather than checking at once.
        await(register::isFinishing);
        // Returns the registration result to the account centre, which then starts the trade
        // login.
        shadowOf(my).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Intent loginIntent = shadowOf(my).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(TradeLoginActivity.class, loginIntent).setup().get();
        edit(login, 0).setText("23000001");
        edit(login, 1).setText(Market.data.getAsJsonObject("account").get("password").getAsString());
        text(login, "登录").performClick();
        await(login::isFinishing);
        shadowOf(my).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // After the login result comes back, the account centre goes on to the transfer that was
        // tapped first.
        assertEquals(FzBankTransferActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        // The phone is shown masked: for "13900023001" the first three and last four digits stay
        // and four stars replace the middle, giving "139****3001".
        assertEquals("139****3001", ((TextView) my.findViewById(R.id.ma_tv_phone)).getText().toString());
        // A freshly built account list must mark the fund account just signed in.
        Activity accounts = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
        assertNotNull(text(accounts, "✔ 普通账户 23000001"));
    }

    /**
     * Collects every TextView in tree order (a null text matches any), keeps the edit fields and
     * returns the n-th; an index past the last field throws.
     */
    private static EditText edit(Activity a, int n) {
        ArrayList<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), null, found);
        found.removeIf(v -> !(v instanceof EditText));
        return (EditText) found.get(n);
    }

    /** The view showing exactly the text. */
    private static TextView text(Activity a, String text) {
        // Returns the first view in depth-first order whose text matches exactly, or null when
        // none does.
        ArrayList<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, ArrayList<TextView> found) {
        // A null text collects every TextView; otherwise only exact matches are added. Children
        // are visited in index order, so the result follows tree order.
        if (v instanceof TextView && (text == null || text.contentEquals(((TextView) v).getText()))) found.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, found);
    }

    /**
     * Looks only at the direct children of ll_list and matches each row's tv_item_name title
     * exactly.
     */
    private static View item(Activity my, String name) {
        ViewGroup list = my.findViewById(R.id.ll_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_item_name);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + name);
    }
}
