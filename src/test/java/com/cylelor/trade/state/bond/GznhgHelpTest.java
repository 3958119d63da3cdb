/*
 * One test: a tap on the repo home's help view must start FZExtendWebViewActivity. The test looks
 * for that Intent among the activities the application started, builds the web screen from it, and
 * checks the Intent's title extra and the URL the WebView last loaded, which includes
 * StandIns.httpPort. StandIns runs once for the class.
 */
package com.cylelor.trade.state.bond;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.home.GznhgHomeActivity;
import com.wellebex.winner.application.base.WinnerApplication;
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

import server.StandIns;

/** The repo home's 帮助 opens the repo's help page through the router; a class of its own, as the router keeps the first Application of a JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class GznhgHelpTest {
    /**
     * Runs once, before the test, so the help page can be served on StandIns.httpPort.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void helpOpensTheRepoHelpPage() throws Exception {
        Activity home = Robolectric.buildActivity(GznhgHomeActivity.class).setup().get();
        // The click starts the help page from the application context, so the Intent is looked for
        // in the application's shadow.
        home.findViewById(R.id.tv_help).performClick();
        Intent page = Screens.await(() -> {
            // Each call takes the next started Intent off the queue and skips any other activity's
            // Intent; when the queue is empty the supplier returns null.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (next.getComponent().getClassName().equals(FZExtendWebViewActivity.class.getName())) return next;
            return null;
        });
        WebView web = Robolectric.buildActivity(FZExtendWebViewActivity.class, page).setup().get().findViewById(R.id.fz_webview);
        assertEquals("帮助", page.getStringExtra("title"));
        // The expected URL is built from StandIns.httpPort, so the check holds on whatever port
        // StandIns listens on.
        assertEquals("http://127.0.0.1:" + StandIns.httpPort + "/api/financial/h5/view/guozhai/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
