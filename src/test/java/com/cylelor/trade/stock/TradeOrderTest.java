package com.cylelor.trade.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.stock.model.HoldStock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.EntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.QuickTradeCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.RichEntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.CancelEntrustPresenter;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.QueryEntrustPresenter;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.SubmitEntrustPresenter;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.start.StartTest;
import com.wellebex.winner.trade.HsTradeMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.Market;
import server.StandIns;

/**
 * Trading against the trade stand-in: log in on the trade login screen, place orders through the quick trade's
 * presenters, find them in today's orders and the trade screen's holdings tab, cancel a pending one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class TradeOrderTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    private static final Object[] answer = new Object[1];

    private static void logIn() throws Exception {
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        ((EditText) find(root, "资金账号")).setText("10001234");
        ((EditText) find(root, "交易密码")).setText("111111");
        find(root, "登录").performClick();
        await(() -> WinnerApplication.getInstance().getSessionStore().isLoggedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void buyShowsInOrdersAndHoldingsAndCancelWithdrawsAPendingOne() throws Exception {
        logIn();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(screen, "1-21-4", new Intent().putExtra("index", 3), false, false));
        Activity trade = Robolectric.buildActivity(HsTradeMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        HoldStockTabPage holdings = (HoldStockTabPage) find(trade.getWindow().getDecorView(), HoldStockTabPage.class);
        double before = await(() -> held(holdings, "600570"));

        Market.Stock stock = Market.find("600570", 4353);
        RichEntrustInfo filled = submit(screen, order(stock.fmt(stock.last)));
        assertNotNull("order number", filled.getEntrustNo());
        holdings.requestHoldData();
        assertEquals(before + 100, await(() -> { Double n = held(holdings, "600570"); return n != null && n != before ? n : null; }), 0);

        RichEntrustInfo pending = submit(screen, order(stock.fmt(Market.round(stock.last * 0.95, 2))));
        assertEquals("2", query(screen, pending).getEntrustStatus());

        answer[0] = null;
        new CancelEntrustPresenter(new EntrustCallbacks.EntrustMessageListener() {
            public void onError(String message) { answer[0] = "error " + message; }
            public void onNotice(String message) { answer[0] = message; }
        }).onEntrustAction(screen, pending);
        assertEquals(pending.getEntrustNo(), await(() -> answer[0]));
        assertEquals("6", query(screen, pending).getEntrustStatus());
    }

    private static RichEntrustInfo order(String price) {
        RichEntrustInfo o = new RichEntrustInfo();
        o.setExchangeType("1");
        o.setStockAccount("A123456789");
        o.setStockCode("600570");
        o.setEntrustBs("1");
        o.setEntrustProp("0");
        o.setEntrustPrice(price);
        o.setEntrustAmount("100");
        return o;
    }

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
        ListView list = page.findViewById(R.id.stock_hold_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HoldStock && code.equals(((HoldStock) item).getStockCode())) return ((HoldStock) item).getCurrentAmountNumber();
        }
        return null;
    }

    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("no answer in 10 s");
    }

    private static View find(View view, Object textOrType) {
        if (textOrType instanceof Class && ((Class<?>) textOrType).isInstance(view) && view.isShown()) return view;
        String text = String.valueOf(textOrType);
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
