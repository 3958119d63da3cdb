package com.jalvirex.mobile.account.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.google.gson.JsonParser;
import com.jalvirex.mobile.account.open.fragment.confirminfo.IdCardFrontFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.OfficeFragment;
import com.jalvirex.mobile.account.open.fragment.login.CheckPhoneFragment;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import server.StandIns;

/** Account opening as a web page's JS bridge starts it: welcome, the phone step, then the step the server names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class OpenAccountActivityTest {
    private ActivityController<XFKaihuActivity> controller;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void phoneStepMovesToTheStepTheServerNames() throws Exception {
        OpenAccountActivity kh = openPhoneStep();
        submit(kh, "13912345601");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, OfficeFragment.class, 100));
        assertEquals("office", top(kh));
    }

    /** A bad number is refused before any request; a number whose session is further on resumes where the server says. */
    @Test
    public void badNumberIsRefusedAndKnownNumberResumes() throws Exception {
        String base = AppInfoUtils.getMetaData(WinnerApplication.getInstance(), "KH_ADDRESS");
        String token = JsonParser.parseString(post(base + "api/login", "mobile=13912345602", null)).getAsJsonObject().get("token").getAsString();
        post(base + "api/user/office", "officeId=1", token);

        OpenAccountActivity kh = openPhoneStep();
        SharedPreferences session = LocalAccountStore.getPreferences(kh, "com.cylelor.app.kh.http");
        String before = session.getString("token", null);
        submit(kh, "1391234560");
        assertFalse(waitFor(kh, OfficeFragment.class, 10));
        assertTrue(shown(kh) instanceof CheckPhoneFragment);
        assertEquals(View.VISIBLE, shown(kh).getView().findViewById(R.id.tv_phone_error).getVisibility());
        assertEquals(before, session.getString("token", null));

        submit(kh, "13912345602");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, IdCardFrontFragment.class, 100));
        assertEquals("idCardFront", top(kh));
    }

    private OpenAccountActivity openPhoneStep() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsObject(page, null).handleMsgWithParam("openAccount", "{}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(XFKaihuActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(XFKaihuActivity.class, started).setup();
        XFKaihuActivity kh = controller.get();
        ArrayList<View> found = new ArrayList<>();
        kh.getWindow().getDecorView().findViewsWithText(found, "立即开户", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shown(kh)), shown(kh) instanceof CheckPhoneFragment);
        return kh;
    }

    private static void submit(OpenAccountActivity kh, String mobile) {
        View step = shown(kh).getView();
        ((EditText) step.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) step.findViewById(R.id.et_captcha)).setText("123456");
        step.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(OpenAccountActivity kh, Class<?> step, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !step.isInstance(shown(kh)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return step.isInstance(shown(kh));
    }

    private static Fragment shown(OpenAccountActivity kh) {
        return kh.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private static String top(OpenAccountActivity kh) {
        FragmentManager fm = kh.getSupportFragmentManager();
        return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    }

    private static String post(String url, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
