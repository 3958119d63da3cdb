package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.sublist.view.MarketDetailActivity;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity.ProtocolEachBuyActivity;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class TryIssue20 {
    @BeforeClass
    public static void start() throws Exception { StandIns.start(); }
    @AfterClass
    public static void stop() { StandIns.stop(); }

    static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100); }
    }
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
    static List<String> all(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
    static View find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { View f = find(((ViewGroup) view).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static void rows(View quotes) {
        ExpandableListView list = quotes.findViewById(R.id.expand_list);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        if (a == null) { System.out.println("  no adapter"); return; }
        for (int g = 0; g < a.getGroupCount(); g++) {
            System.out.println("  group " + a.getGroup(g) + " children " + a.getChildrenCount(g));
            for (int c = 0; c < a.getChildrenCount(g); c++) System.out.println("    " + all(a.getChildView(g, c, false, null, list)));
        }
    }

    @Test
    public void tryIt() throws Exception {
        TradeLoginActivity login = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        ((EditText) find(root, "资金账号")).setText("70007008");
        ((EditText) find(root, "交易密码")).setText("111111");
        find(root, "登录").performClick();
        idle(2000);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // page 1-48
        ActivityRouter.open(from, "1-48", new Intent(), false, false);
        View quotes = Robolectric.buildActivity(MarketDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        idle(3000);
        System.out.println("INDEX " + texts(quotes.findViewById(R.id.zhi_shu_layout)));
        System.out.println("LAYER 创新层");
        rows(quotes);
        quotes.findViewById(R.id.main_title2).performClick();
        idle(2000);
        System.out.println("LAYER 基础层");
        rows(quotes);
        quotes.findViewById(R.id.main_title3).performClick();
        idle(2000);
        System.out.println("MODE 竞价转让");
        rows(quotes);

        quotes.findViewById(R.id.main_title6).performClick();
        idle(2000);
        System.out.println("MODE 两网及退市");
        rows(quotes);

        // protocol page
        ActivityRouter.open(from, "1-21-30-3", new Intent(), false, false);
        View protocol = Robolectric.buildActivity(ProtocolEachBuyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ((EditText) protocol.findViewById(R.id.code_et)).setText("830801");
        idle(3000);
        for (int id : new int[]{R.id.new_price_tv, R.id.up_down_price_tv, R.id.last_price_tv, R.id.highest_price_tv, R.id.lowest_price_tv, R.id.current_colse_tv})
            System.out.println("PROTOCOL " + protocol.getResources().getResourceEntryName(id) + " = " + ((TextView) protocol.findViewById(id)).getText());
        ShadowToast.reset();
        ((EditText) protocol.findViewById(R.id.code_et)).setText("999999");
        idle(2000);
        System.out.println("PROTOCOL wrong code toast " + ShadowToast.getTextOfLatestToast() + " / last " + ((TextView) protocol.findViewById(R.id.last_price_tv)).getText());

        // stock detail Level-2 panel
        ActivityRouter.open(from, "1-6", new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("600570", 4353))), false, false);
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle(5000);
        View droot = detail.getWindow().getDecorView();
        TenPriceInfoView ten = find10(droot);
        System.out.println("TEN " + (ten == null ? null : texts(ten)));
        if (ten != null) System.out.println("TEN limits " + ((TextView) ten.findViewById(R.id.upper_price_tv)).getText() + " / " + ((TextView) ten.findViewById(R.id.lowwer_price_tv)).getText());
        ActivityRouter.open(from, "1-6", new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("000001", 4609))), false, false);
        StockDetailActivity detail2 = Robolectric.buildActivity(StockDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle(5000);
        TenPriceInfoView ten2 = find10(detail2.getWindow().getDecorView());
        System.out.println("TEN2 " + (ten2 == null ? null : ((TextView) ten2.findViewById(R.id.upper_price_tv)).getText() + " / " + ((TextView) ten2.findViewById(R.id.lowwer_price_tv)).getText()));
        System.out.println("MARKET " + server.Market.find("600570", 4353).upLimit() + " " + server.Market.find("600570", 4353).downLimit() + " " + server.Market.find("000001", 0).upLimit() + " " + server.Market.find("000001", 0).downLimit() + " type " + server.Market.find("000001", 0).type);
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.throwable != null) System.out.println("LOGGED " + l.tag + " " + l.msg + " " + l.throwable);
    }

    static TenPriceInfoView find10(View v) {
        if (v instanceof TenPriceInfoView) return (TenPriceInfoView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { TenPriceInfoView f = find10(((ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }
}
