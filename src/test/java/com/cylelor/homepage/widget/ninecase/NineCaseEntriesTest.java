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
import android.view.View;
import android.webkit.WebView;

import com.cylelor.app.router.BrowserJumpActivity;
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

/** The 自选 tab's grid: 资讯 opens the news page, the big-data entry the page the app server names for it; both show the day's quotes. */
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
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        findText(screen, "自选").performClick();
        idle();

        ((View) findText(screen, "资讯").getParent()).performClick();
        Activity news = start(shadowOf(app).getNextStartedActivity());
        assertEquals(HomePageNewsWebViewActivity.class, news.getClass());
        assertEquals("http://127.0.0.1:" + StandIns.httpPort + "/api/newinfo/index.html", loaded(news));
        Market.Stock top = Market.STOCKS.stream().filter(x -> !x.index && !x.repo).max(Comparator.comparingDouble(Market.Stock::changeRate)).get();
        assertTrue("the day's moves", served(loaded(news)).contains(String.format(Locale.US, "%s(%s) %s %s 涨%.2f%%", top.name, top.code,
                Market.today(), top.fmt(top.last), top.changeRate())));

        for (int i = 0; i < 300 && WinnerApplication.getInstance().getPreferences().getString("big_data_url").isEmpty(); i++) { // fetched with the tab
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((View) findText(screen, "小方大数据").getParent()).performClick();
        Intent page = null;
        for (int i = 0; i < 300 && page == null; i++) { // the router's interceptors run on a thread of their own
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
            if (page == null) page = shadowOf(main).getNextStartedActivity(); // the router starts it from the screen on top
            if (page != null && page.getComponent().getClassName().equals(BrowserJumpActivity.class.getName())) page = null; // the address's own hop
        }
        assertEquals(HomePageBigDataWebViewActivity.class.getName(), page.getComponent().getClassName());
        String bigData = loaded(start(page));
        assertEquals("http://127.0.0.1:" + StandIns.httpPort + "/api/bigdata/index.html", bigData);
        assertTrue("the rise ranking", served(bigData).contains("<h3>涨幅榜</h3><table><tr><td>" + top.name + "</td>"));
    }

    private static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.fz_webview)).getLastLoadedUrl();
    }
}
