/*
 * Runs the whole app under Robolectric with native graphics, against servers that start once
 * before the class and stop after it. The test checks that the Application is the expected one,
 * starts the launcher with a push's extras and follows it to the main screen. It then clicks
 * through every tab and the trade tab's pages, renders the quotes tab to a PNG, and compares what
 * is shown with Market's data. start() builds each activity that has been started, and
 * assertNoNameAsText() walks the view tree of each tab.
 */
package com.wellebex.winner.start;

import static com.wellebex.winner.start.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.facebook.soloader.SoLoader;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

import server.Market;
import server.StandIns;

/**
 * Starts the app as a user would, with the stand-ins running: the manifest's Application, its launcher (with a push's
 * extras), then the main screen; opens each tab and writes the quotes tab to target/main-screen.png. The Application comes from this package's
 * robolectric.properties (other tests get a plain one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class StartTest {
    private static final String APP = "com.wellebex.winner.application.base.WinnerApplication";
    private static final String MAIN = "com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void launcherOpensTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both the running instance and the class declared in the manifest must be the expected
        // Application.
        assertEquals(APP, app.getClass().getName());
        assertEquals(app.getApplicationInfo().className, APP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        // as a push opens it: the trade tab, and a page over it
        Intent target = new Intent().setClassName(app, "com.cylelor.app.message.activity.MessageActivity");
        // home_tab_id "1-21" should leave the trade tab selected, and targetIntent should start
        // over the main screen; both are checked once the main screen opens.
        launch.putExtra("home_tab_id", "1-21").putExtra("targetIntent", target);

        Activity splash = start(launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MAIN, next.getComponent().getClassName());
        Activity main = start(next);
        // getCurrentActivity is static, so it is invoked with a null receiver, and it must return
        // the instance just built.
        assertEquals(main, Class.forName(MAIN).getMethod("getCurrentActivity").invoke(null));
        assertEquals(target.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        // findText searches last first, so it reaches the bottom tab label before any page text
        // that also reads 交易.
        assertTrue(findText(main.getWindow().getDecorView(), "交易").isSelected());

        for (String title : new String[] {"行情", "消息", "交易", "自选"}) {
            TextView tab = findText(main.getWindow().getDecorView(), title);
            assertNotNull("tab " + title, tab);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(title + " selected", tab.isSelected());
            // Runs on each tab after its click, so a resource name left as text on any of the four
            // tabs fails with that name.
            assertNoNameAsText(main.getWindow().getDecorView());
        }
        findText(main.getWindow().getDecorView(), "交易").performClick(); // the trade tab shows its function row
        shadowOf(Looper.getMainLooper()).idle();
        TextView today = findText(main.getWindow().getDecorView(), main.getString(R.string.today_delegation));
        assertTrue("trade functions shown", today.isShown() && today.getHeight() > 0);
        String[][] pages = {{"理财", "com.cylelor.app.financial.activity.FinancialRecommendActivity"},
                {"我的", "com.cylelor.app.xf.myaccount.activity.MyAccountActivity"}};
        for (String[] page : pages) {
            findText(main.getWindow().getDecorView(), page[0]).performClick();
            // Takes the next queued start; a click that started nothing gives null here and fails
            // at getComponent.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(page[1], opened.getComponent().getClassName());
            Activity shown = start(opened);
            if (page[0].equals("我的")) { // its own title bar, no window title; the hotline line dials the configured service number
                assertNull(shown.findViewById(android.R.id.title));
                // The expected text is built from servicePhone in the app's network base config,
                // so the test follows whatever number that config holds.
                String phone = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("servicePhone").getAsString();
                findText(shown.getWindow().getDecorView(), shown.getString(R.string.free_customer_service, phone)).performClick();
                assertEquals("tel:" + phone, shadowOf(shown).getNextStartedActivity().getDataString());
            }
            shown.finish();
        }
        findText(main.getWindow().getDecorView(), "行情").performClick();
        // About 2 s. start() idles the looper only once, which is too soon for the quotes tab's
        // answers.
        for (int i = 0; i < 20; i++) { // the stand-ins' answers arrive on other threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Written before the checks, so the image exists even when they fail; the target folder
        // must already exist, or FileOutputStream throws.
        writePng(main.getWindow().getDecorView(), new File("target/main-screen.png"));
        // the index shows its change against the stand-in's previous close; the rise ranking shows its top riser's row
        ViewGroup index = (ViewGroup) findText(main.getWindow().getDecorView(), "上证指数").getParent();
        BigDecimal price = new BigDecimal(((TextView) index.getChildAt(1)).getText().toString());
        // Child 1 of the row is the price and child 2 the change. A price of 3050.12 against a
        // previous close of 3000.0 must show "+50.12"; BigDecimal keeps the digits exact, and the
        // plus sign presumes the price is above the close.
        assertEquals("+" + price.subtract(BigDecimal.valueOf(Market.find("000001", 0x1100).pre)), ((TextView) index.getChildAt(2)).getText().toString());
        Market.Stock top = Market.find("300059", 0);
        // Searches only under the parent of the 涨幅榜 heading, so the same name shown elsewhere on
        // the screen is not taken.
        ViewGroup row = (ViewGroup) findText((View) findText(main.getWindow().getDecorView(), "涨幅榜").getParent(), top.name).getParent();
        // The shown price must be within 1% of Market's last; for example, 20.10 against 20.00
        // gives 0.005.
        assertTrue("rise ranking row shows", row.getHeight() > 0 && Math.abs(Double.parseDouble(((TextView) row.getChildAt(1)).getText().toString()) / top.last - 1) < 0.01);
        int news = Market.data.getAsJsonArray("news").size(); // the message tab lists the categories by name with their newest message
        assertNotNull("message tab row", findText(main.getWindow().getDecorView(), "资讯推送"));
        // The first field of the last entry in Market's news array, which is the newest message.
        assertNotNull(findText(main.getWindow().getDecorView(), Market.data.getAsJsonArray("news").get(news - 1).getAsJsonArray().get(0).getAsString()));
    }

    /** The JVM host has no native library folder (ApplicationInfo.nativeLibraryDir): libraries load from java.library.path. */
    @Implements(value = SoLoader.class, isInAndroidSdk = false)
    public static class ShadowSoLoader {
        /**
         * An empty body, so the app's startup call to SoLoader.init returns without looking for a
         * native library folder.
         */
        @Implementation
        protected static void init(Context context, int flags) {
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A single idle runs only what is already queued on the main looper; answers arriving
        // later from other threads are not awaited here.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** No view shows a string resource's own name in words in place of its text (e.g. "trade home login and open"). */
    private static void assertNoNameAsText(View view) {
        if (view instanceof TextView && view.isShown()) {
            // Spaces become underscores, so "trade home login" is looked up as the resource
            // trade_home_login.
            String name = ((TextView) view).getText().toString().trim().replace(' ', '_');
            Context context = view.getContext();
            // Fails only for text shaped like an identifier that names a string resource, either
            // bare or with _format_args. Java's \w is ASCII here, so Chinese text never matches.
            assertTrue("placeholder text " + name, !name.matches("[A-Za-z]\\w*")
                    || context.getResources().getIdentifier(name, "string", context.getPackageName()) == 0
                    && context.getResources().getIdentifier(name + "_format_args", "string", context.getPackageName()) == 0);
        }
        if (view instanceof ViewGroup) {
            // Recurses into hidden children too; only the check itself is limited to TextViews
            // that are shown.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertNoNameAsText(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void writePng(View view, File file) throws Exception {
        int w = 1080, h = 1920;
        // Measured and laid out at exactly 1080 by 1920 before drawing, whatever size the window
        // was given.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
