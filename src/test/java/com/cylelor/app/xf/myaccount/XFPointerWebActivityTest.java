/*
 * Checks the path from the account centre's points row to XFPointerWebActivity, which goes through
 * the router on another thread. The test polls the main looper until the router's target is
 * started, skipping the router's own jump page. It then builds the points page and checks the
 * address it loads, which comes from manifest metadata, and the layout of its back button. Last,
 * it calls the page's JavaScript interface share method directly and checks that the share
 * dialog's copy action puts the shared link on the clipboard.
 */
package com.cylelor.app.xf.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.router.BrowserJumpActivity;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xf.myaccount.activity.XFPointerWebActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandIns;

/** The points page, as 我的 opens it through the router (which keeps the first Application of a JVM: one test in this class). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class XFPointerWebActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void pointsItemOpensThePointsPage() throws InterruptedException {
        Activity my = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        item(my, "小方积分").performClick();
        Intent opened = null;
        // Polls up to 200 times, 100 ms apart, for about 20 seconds. Each round idles the main
        // looper so that work posted by the router runs. The jump page's intent is discarded so
        // that the loop keeps waiting for the real target.
        for (int i = 0; i < 200 && opened == null; i++) { // the router's interceptors run on another thread; its own jump page closes at once
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(my).getNextStartedActivity();
            if (opened != null && opened.getComponent().getClassName().equals(BrowserJumpActivity.class.getName())) opened = null;
        }
        assertEquals(XFPointerWebActivity.class.getName(), opened.getComponent().getClassName());

        Activity points = Robolectric.buildActivity(XFPointerWebActivity.class, opened).setup().get();
        WebView page = points.findViewById(R.id.xf_pointer_webview);
        // The expected address is the WEIXIN_ADDRESS metadata value with "wx/integral/auth"
        // appended; the WebView shadow records the last address passed to loadUrl.
        assertEquals(AppInfoUtils.getMetaData(points, "WEIXIN_ADDRESS") + "wx/integral/auth", shadowOf(page).getLastLoadedUrl());
        // Layout params of this type mean the back button's parent is a RelativeLayout.
        assertTrue(points.findViewById(R.id.xf_pointer_back).getLayoutParams() instanceof RelativeLayout.LayoutParams);

        // The page's script shares; 复制链接 copies the link it gave, not its title.
        ((AbstractJavaScriptContext) shadowOf(page).getJavascriptInterface(AbstractJavaScriptContext.NAME))
                .share("积分规则", "每日签到", "http://points.test/rule", "");
        // The share dialog is shown by work posted to the main thread, so the looper is idled
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The copy action of the share dialog, looked up by its id in the dialog's view tree.
        share.findViewById(R.id.share_fz_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) points.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the link, the third argument to share, rather than its title,
        // the first.
        assertEquals("http://points.test/rule", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Matches only the direct children of ll_list by their tv_item_name title and throws an
     * AssertionError when no row matches.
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
