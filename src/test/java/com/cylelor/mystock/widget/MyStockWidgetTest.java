package com.cylelor.mystock.widget;

import static com.wellebex.winner.start.Screens.await;
import static com.wellebex.winner.start.Screens.idle;
import static com.wellebex.winner.start.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.http.mystock.MyStockHttpHandler;
import com.cylelor.app.http.mystock.MyStockHttpResponse;
import com.cylelor.app.xm.R;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.security.Permission;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Market;
import server.StandIns;

/** The 自选 tab lists the stocks added on the detail by name and code, with their prices, without the one removed; they upload and download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MyStockWidgetTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void watchlistTabListsTheDetailsStocksWithPricesAndSyncs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        // The 行情 tab is selected again on every pass before the stock's row is searched for.
        for (String name : new String[] {"恒信电子", "东财信息", "平和银行"}) { // added on the detail; the second removed again
            find(screen, "行情").performClick();
            idle();
            ((View) find(screen, name).getParent().getParent()).performClick();
            Activity detail = start(shadowOf(app).getNextStartedActivity());
            detail.findViewById(R.id.bmenu_addordel).performClick();
            // A second tap of the add/delete button takes 东财信息 off again, which leaves two stocks.
            if (name.equals("东财信息")) detail.findViewById(R.id.bmenu_addordel).performClick();
            detail.finish();
        }
        find(screen, "自选").performClick();
        idle();
        // The list is the second child of the view two levels above the 自选股 header.
        ListView list = (ListView) ((ViewGroup) find(screen, "自选股").getParent().getParent()).getChildAt(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            // A row's text is the first child's text (name and code on two lines, as the expected
            // line break shows), followed by the first text in the price block.
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) ((ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getChildAt(0)).getText());
        }
        Market.Stock pinghe = Market.find("000001", 4609), hengxin = Market.find("600570", 4353);
        assertEquals(Arrays.asList(pinghe.name + "\n000001 " + pinghe.fmt(pinghe.last), hengxin.name + "\n600570 " + hengxin.fmt(hengxin.last)), rows);

        // back asks to quit, its OK uploads; then the my-stock server's download of the same user
        WinnerApplication.getInstance().getTrafficStore().putString("user_telephone", "13800001111");
        main.onBackPressed();
        // The quit dialog is whichever AlertDialog was shown last, and its message must begin with
        // 确定退出.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(exit).getMessage().toString().startsWith("确定退出"));
        // While this manager is installed, any permission whose name starts with exitVM throws. A
        // System.exit reached from the OK's handler therefore surfaces here as a SecurityException
        // instead of ending the test JVM. All other permissions pass.
        System.setSecurityManager(new SecurityManager() { // the OK ends the app: its exit stops here
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException("exit");
            }
        });
        try {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException e) {
            assertEquals("exit", e.getMessage());
        } finally {
            // The manager is removed in finally so the rest of the run can exit normally.
            System.setSecurityManager(null);
        }
        // The upload may land later than the click, so the download is polled until it holds two
        // codes before being compared.
        await(() -> download("13800001111").size() == 2);
        // Both lists are compared through toString, so the codes must match in the same order.
        assertEquals(WinnerApplication.getInstance().getMyStockManager().getHoldings().toString(), download("13800001111").toString());
        assertEquals(2, download("13800001111").size());
        assertEquals(0, download("13900002222").size()); // another user's are their own
    }

    private static List<CodeInfo> download(String phone) throws Exception {
        String answer;
        try (InputStream in = new URL("http://127.0.0.1:" + StandIns.httpPort + "/api/mystock/download?phone=" + phone).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new MyStockHttpHandler<DownLoadMyStockData>() {
            @Override
            public Type getResponseType() {
                return new TypeToken<MyStockHttpResponse<DownLoadMyStockData>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
            }
        }.parseResponse(answer).getData().getCodeInfos();
    }

    /** The shown view with the text, last first (the bottom tabs come after the pages). */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        // For a view that is not a group the index starts at -1, so the loop is skipped and null
        // is returned. A hidden TextView is never returned.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
