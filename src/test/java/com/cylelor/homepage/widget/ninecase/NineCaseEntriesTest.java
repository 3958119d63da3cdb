package com.cylelor.homepage.widget.ninecase;

import static com.wellebex.winner.start.Screens.findText;
import static com.wellebex.winner.start.Screens.idle;
import static com.wellebex.winner.start.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylelor.app.router.BrowserJumpActivity;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xm.R;
import com.cylelor.homepage.widget.data.HomePageBigDataWebViewActivity;
import com.cylelor.homepage.widget.news.HomePageNewsWebViewActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Locale;

import server.Market;
import server.StandIns;

/** The 自选 tab's grid: 资讯 opens the news page, the big-data entry the page the app server names for it (both show the day's quotes); 我要开户
 * opens account opening; 小方必应, 业务办理, 龙虎榜 and 投资账单 their pages of the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class NineCaseEntriesTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void newsAndBigDataEntriesOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent for the app's own package starts the splash screen, and the main
        // screen is whatever the splash starts next.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        // The grid entries are looked up on the 自选 tab, so it is selected first.
        findText(screen, "自选").performClick();
        idle();

        ((View) findText(screen, "资讯").getParent()).performClick();
        Activity news = start(shadowOf(app).getNextStartedActivity());
        assertEquals(HomePageNewsWebViewActivity.class, news.getClass());
        assertEquals("http://127.0.0.1:" + StandIns.httpPort + "/api/newinfo/index.html", loaded(news));
        // The expected top mover is the stock with the highest change rate among those that are
        // neither an index nor a repo. Locale.US keeps a dot as the decimal mark, so a rate of
        // 3.456 must appear as 涨3.46%.
        Market.Stock top = Market.STOCKS.stream().filter(x -> !x.index && !x.repo).max(Comparator.comparingDouble(Market.Stock::changeRate)).get();
        assertTrue("the day's moves", served(loaded(news)).contains(String.format(Locale.US, "%s(%s) %s %s 涨%.2f%%", top.name, top.code,
                Market.today(), top.fmt(top.last), top.changeRate())));

        // The big-data entry needs the big_data_url preference, which arrives after the tab's own
        // request. This waits up to 300 rounds of 30 ms, about 9 s, and idles the main looper each
        // round so the answer can be stored before the tap.
        for (int i = 0; i < 300 && WinnerApplication.getInstance().getPreferences().getString("big_data_url").isEmpty(); i++) { // fetched with the tab
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent page = tap(app, main, "小方大数据");
        assertEquals(HomePageBigDataWebViewActivity.class.getName(), page.getComponent().getClassName());
        String bigData = loaded(start(page));
        assertEquals("http://127.0.0.1:" + StandIns.httpPort + "/api/bigdata/index.html", bigData);
        // The big-data page's rise ranking must begin with the same top mover that was found for
        // the news page.
        assertTrue("the rise ranking", served(bigData).contains("<h3>涨幅榜</h3><table><tr><td>" + top.name + "</td>"));

        ((View) findText(screen, "我要开户").getParent()).performClick();
        assertEquals(XFKaihuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String base = "http://127.0.0.1:" + StandIns.httpPort + "/";
        // Each row holds the entry's text, the path after base that the page must load, and text
        // the server's answer must contain. The 投资账单 figure is 2000 times the last price of 600570
        // less 26.80, so a last price of 27.00 gives 盈亏400.00.
        String[][] pages = {{"小方必应", "o2o/kf/index.html", "新明申购(732888)"}, {"业务办理", "handheld/m/project/views/index.html", "工商银行"},
                {"龙虎榜", "longhubang/", "<td>" + top.name + "</td>"}, {"投资账单", "bill/", String.format(Locale.US, "盈亏%.2f", 2000 * (Market.find("600570", 0).last - 26.80))}};
        for (String[] entry : pages) {
            String url = loaded(start(tap(app, main, entry[0])));
            assertEquals(base + entry[1], url);
            assertTrue(entry[0], served(url).contains(entry[2]));
        }
    }

    /** Taps the grid entry: the page the router starts (its interceptors run on a thread of their own) from the screen on top. */
    private static Intent tap(Application app, Activity main, String entry) throws Exception {
        // When the entry's text is not found on the screen, the grid's pager is moved to its last
        // page before the tap.
        if (findText(main.getWindow().getDecorView(), entry) == null) { // on a later page of the grid: swiped to
            ViewPager grid = pager(main.getWindow().getDecorView());
            grid.setCurrentItem(grid.getAdapter().getCount() - 1);
            idle();
        }
        ((View) findText(main.getWindow().getDecorView(), entry).getParent()).performClick();
        // The poll runs up to 300 times, 30 ms apart, because the router's interceptors finish on
        // another thread. Each round idles the main looper so posted work runs, then checks the
        // application's queue first and the main activity's second. If nothing starts in that
        // time, the method returns null.
        Intent page = null;
        for (int i = 0; i < 300 && page == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
            if (page == null) page = shadowOf(main).getNextStartedActivity();
            // An intent for BrowserJumpActivity is the address's intermediate hop, so it is
            // discarded and polling goes on until the page itself starts.
            if (page != null && page.getComponent().getClassName().equals(BrowserJumpActivity.class.getName())) page = null; // the address's own hop
        }
        return page;
    }

    /**
     * A depth-first search for the ViewPager whose adapter is a NineCaseAdapter, so other pagers
     * on the screen are passed over. It returns null when there is none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof NineCaseAdapter) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (pager(((ViewGroup) view).getChildAt(i)) != null) return pager(((ViewGroup) view).getChildAt(i));
        return null;
    }

    private static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The page's R.id.fz_webview shadow records the last address passed to it, and that address is
     * what the assertions compare.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.fz_webview)).getLastLoadedUrl();
    }
}
