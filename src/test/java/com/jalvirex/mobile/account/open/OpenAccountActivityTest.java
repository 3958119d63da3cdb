/*
 * Drives account opening end to end under Robolectric. It starts from a plain activity whose
 * JsObject bridge receives "openAccount", then walks the fragments that XFKaihuActivity places in
 * its main container as server answers come back. openPhoneStep brings the flow to the phone step
 * and stores the ActivityController in a field, so close can destroy it after each test. submit,
 * click and the waiting helpers then act on whatever fragment shown() returns. Answers arrive on
 * other threads, so every wait sleeps and drains the main looper in a bounded loop rather than
 * idling once. Some tests first post to the same base address or rewrite Http.VIDEO_HOURS, so the
 * flow resumes or branches where the test needs it.
 */
package com.jalvirex.mobile.account.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.google.gson.JsonParser;
import com.jalvirex.mobile.account.open.fragment.confirminfo.ConfirmSelfInfoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.IdCardBackFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.IdCardFrontFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.OfficeFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.PhotoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.VideoAuthFragment;
import com.jalvirex.mobile.account.open.fragment.login.CheckPhoneFragment;
import com.jalvirex.mobile.account.open.fragment.process.ContractFragment;
import com.jalvirex.mobile.account.open.fragment.process.SecurityAccountFragment;
import com.jalvirex.mobile.account.video.OutWorkTimeFragment;
import com.jalvirex.mobile.account.video.QueueFragment;
import com.jalvirex.mobile.account.video.TwoWayVideoFragment;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.Http;
import server.StandIns;

/** Account opening as a web page's JS bridge starts it: welcome, the phone step, then the steps the server names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class OpenAccountActivityTest {
    /**
     * Assigned by openPhoneStep in each test and destroyed in close; recreate() swaps the activity
     * it drives, so callers re-read get() afterwards.
     */
    private ActivityController<XFKaihuActivity> controller;

    /**
     * Started once for the whole class, so whatever earlier tests posted stays on the server until
     * stopStandIns; each test uses a different mobile number.
     */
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
        // JUnit makes a new instance per test, so controller is still null when a test fails
        // before openPhoneStep builds it, and that case is skipped.
        if (controller != null) controller.destroy();
    }

    @Test
    public void phoneStepMovesToTheStepTheServerNames() throws Exception {
        OpenAccountActivity kh = openPhoneStep();
        submit(kh, "13912345601");
        // The assertion message is the fragment actually shown, so a failure reports where the
        // flow stopped; 100 tries allow about 10 s.
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, OfficeFragment.class, 100));
        // top() reads the newest back-stack entry's name, so this checks that the step was pushed
        // under that name, not only displayed.
        assertEquals("office", top(kh));
        // recreate() rebuilds the activity as on a configuration change; kh must be reassigned
        // because the old instance is destroyed.
        kh = controller.recreate().get(); // turned: the step stays
        assertTrue(String.valueOf(shown(kh)), shown(kh) instanceof OfficeFragment);
    }

    /** A bad number is refused before any request; a number whose session is further on resumes where the server says. */
    @Test
    public void badNumberIsRefusedAndKnownNumberResumes() throws Exception {
        // base is read from the KH_ADDRESS meta-data; logging in and posting an office id here
        // moves this number's session past the branch step before the UI sees the number.
        String base = AppInfoUtils.getMetaData(WinnerApplication.getInstance(), "KH_ADDRESS");
        String token = JsonParser.parseString(post(base + "api/login", "mobile=13912345602", null)).getAsJsonObject().get("token").getAsString();
        post(base + "api/user/office", "officeId=1", token);

        OpenAccountActivity kh = openPhoneStep();
        SharedPreferences session = LocalAccountStore.getPreferences(kh, "com.cylelor.app.kh.http");
        // The stored token is captured so the test can later prove that the refused submit left
        // the session untouched.
        String before = session.getString("token", null);
        // Ten digits, one fewer than every number accepted elsewhere in these tests.
        submit(kh, "1391234560");
        // Ten tries give the flow about 1 s to move on wrongly before the phone step is checked
        // again.
        assertFalse(waitFor(kh, OfficeFragment.class, 10));
        assertTrue(shown(kh) instanceof CheckPhoneFragment);
        TextView error = shown(kh).getView().findViewById(R.id.tv_phone_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(kh.getString(R.string.error_phone), error.getText().toString());
        assertEquals(before, session.getString("token", null));

        submit(kh, "13912345602");
        // The seeded session already has a branch, so the flow skips the office step and lands on
        // the card front picture.
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, IdCardFrontFragment.class, 100));
        assertEquals("idCardFront", top(kh));
    }

    /**
     * In the agents' hours: phone, branch, the three pictures, the card's details, the witness tips, the queue to the
     * video, where the agent passes the witness: then the agreements and the accounts to open.
     */
    @Test
    public void phoneThroughPicturesBranchAndVideoWitnessToTheAgreements() throws Exception {
        // A window from 0 to 24 covers the whole day. The array is static, so whatever a test
        // writes here holds until another test writes it.
        Http.VIDEO_HOURS[0] = 0;
        Http.VIDEO_HOURS[1] = 24;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OpenAccountActivity kh = openPhoneStep();
        submit(kh, "13912345603");
        assertTrue(waitFor(kh, OfficeFragment.class, 100));
        click(kh, "北京营业部");
        click(kh, "下一步");
        // Each picture step starts an activity from its button. The loop answers that start with
        // RESULT_OK and a 64×40 bitmap in the "data" extra, the shape of a camera thumbnail
        // result, then uploads.
        for (Class<?> step : new Class<?>[] {IdCardFrontFragment.class, IdCardBackFragment.class, PhotoFragment.class}) {
            assertTrue(String.valueOf(shown(kh)), waitFor(kh, step, 100));
            click(kh, "拍照");
            Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff2550a0);
            // getNextStartedActivity returns the intent the button just started, and receiveResult
            // delivers the result to kh as if that activity had returned.
            shadowOf(kh).receiveResult(shadowOf(kh).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", picture));
            click(kh, "上传并下一步");
        }
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, ConfirmSelfInfoFragment.class, 100));
        // The end date must already be filled in when this step appears; the test types nothing
        // into it.
        assertEquals("2040-01-01", ((TextView) shown(kh).getView().findViewById(R.id.et_enddate)).getText().toString());
        // Each of these fields opens a choice dialog. The first option of the ListView inside its
        // ll_content is clicked and confirmed with btn_ok.
        for (int field : new int[] {R.id.spinner_profession, R.id.spinner_degree}) {
            shown(kh).getView().findViewById(field).performClick();
            // Used here only to pump the looper for about 1 s while the dialog is built; its
            // result is ignored because the step does not change.
            waitFor(kh, ConfirmSelfInfoFragment.class, 10);
            Dialog choice = ShadowDialog.getLatestDialog();
            ListView options = (ListView) ((ViewGroup) choice.findViewById(R.id.ll_content)).getChildAt(0);
            options.performItemClick(options.getChildAt(0), 0, 0);
            choice.findViewById(R.id.btn_ok).performClick();
        }
        shown(kh).getView().findViewById(R.id.tb_account_actual_controllers_and_beneficiary).performClick();
        click(kh, "下一步");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, VideoAuthFragment.class, 100));
        click(kh, "我已准备好");
        click(kh, "开始视频见证");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, QueueFragment.class, 100));
        assertTrue(waitForText(kh, "您前面还有 3 人，请耐心等候"));
        // At most three polls are allowed, one per person ahead in the queue; each round ends
        // early once the video fragment is shown.
        for (int i = 0; i < 3 && !(shown(kh) instanceof TwoWayVideoFragment); i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the queue is asked again every 3 s
            waitFor(kh, TwoWayVideoFragment.class, 20);
        }
        assertTrue(String.valueOf(shown(kh)), shown(kh) instanceof TwoWayVideoFragment);
        // the agent waiting in the room greets, takes the witness and passes it: the agreements, then the accounts
        assertTrue(waitForText(kh, "客服号：S001"));
        assertTrue(waitForText(kh, "您好，我是见证人员S001，请出示您的身份证原件"));
        // Waits up to 5 s (50 × 100 ms). The latest dialog may still be a choice dialog from the
        // details step, hence the AlertDialog and isShowing checks.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog passed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("见证已通过，请签署开户协议", shadowOf(passed).getMessage().toString());
        // Only the positive button moves the flow on to the agreements.
        passed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, ContractFragment.class, 100));
        assertTrue(waitForText(kh, "《风险揭示书》"));
        // The consent box is ticked before signing, which then leads to the accounts step.
        click(kh, "我已阅读并同意以上全部协议");
        click(kh, "签署协议");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, SecurityAccountFragment.class, 100));
        assertEquals("securityAccount", top(kh));
    }

    /** Outside the agents' hours the witness step tells them instead of queueing. */
    @Test
    public void outsideWorkingHoursTheWitnessTellsTheHours() throws Exception {
        // Logging in and updating the card info with a URL-encoded name puts this number's session
        // at the witness step, so the UI resumes there directly.
        String base = AppInfoUtils.getMetaData(WinnerApplication.getInstance(), "KH_ADDRESS");
        String token = JsonParser.parseString(post(base + "api/login", "mobile=13912345604", null)).getAsJsonObject().get("token").getAsString();
        post(base + "api/user/cardinfo/update", "name=%E5%BC%A0%E4%B8%89", token);
        // Equal start and end hours leave no open window, and the notice then shows both as 00:00,
        // which the last assertion checks.
        Http.VIDEO_HOURS[0] = 0;
        Http.VIDEO_HOURS[1] = 0;
        OpenAccountActivity kh = openPhoneStep();
        submit(kh, "13912345604");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, VideoAuthFragment.class, 100));
        click(kh, "我已准备好");
        click(kh, "开始视频见证");
        assertTrue(String.valueOf(shown(kh)), waitFor(kh, OutWorkTimeFragment.class, 100));
        assertTrue(waitForText(kh, "视频见证时间为每日 00:00-00:00"));
    }

    /**
     * Waits for the text first, so a missing label fails with the label as its message.
     * FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, and the first match in
     * view order is clicked.
     */
    private static void click(OpenAccountActivity kh, String text) throws InterruptedException {
        assertTrue(text, waitForText(kh, text));
        ArrayList<View> found = new ArrayList<>();
        shown(kh).getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the step shown shows the text, within 10 s (steps and their lists arrive from the stand-in). */
    private static boolean waitForText(OpenAccountActivity kh, String text) throws InterruptedException {
        // 100 rounds of 100 ms give about 10 s. Rounds where the current fragment has no view yet
        // are skipped rather than failing.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(kh).getView() != null) shown(kh).getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private OpenAccountActivity openPhoneStep() {
        // A bare activity hosts the bridge. The "openAccount" message with empty JSON only starts
        // an activity, and the test captures that intent instead of Robolectric launching it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsObject(page, null).handleMsgWithParam("openAccount", "{}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(XFKaihuActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent so its extras reach the activity; setup() runs create,
        // start and resume.
        controller = Robolectric.buildActivity(XFKaihuActivity.class, started).setup();
        XFKaihuActivity kh = controller.get();
        View bar = kh.findViewById(R.id.navigation_bar);
        // The navigation bar must be the first child of its parent, and android.R.id.title must be
        // absent.
        assertEquals("its bar on top, and no window title over it", 0, ((ViewGroup) bar.getParent()).indexOfChild(bar));
        assertNull(kh.findViewById(android.R.id.title));
        ArrayList<View> found = new ArrayList<>();
        // The company short name comes from the network base config, and the welcome line built
        // from it must appear exactly once in the whole window.
        String company = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("companyShortName").getAsString();
        kh.getWindow().getDecorView().findViewsWithText(found, "欢迎在线开立" + company + "账户", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the welcome names the company once", 1, found.size());
        found.clear();
        kh.getWindow().getDecorView().findViewsWithText(found, "立即开户", View.FIND_VIEWS_WITH_TEXT);
        // Clicking the start button and draining the looper commits the fragment transaction, so
        // the phone step is shown when this returns.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shown(kh)), shown(kh) instanceof CheckPhoneFragment);
        return kh;
    }

    /**
     * Fills the phone and a fixed captcha, then clicks next. One idle only runs what is already
     * queued, so callers must wait for the server's answer afterwards.
     */
    private static void submit(OpenAccountActivity kh, String mobile) {
        View step = shown(kh).getView();
        ((EditText) step.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) step.findViewById(R.id.et_captcha)).setText("123456");
        step.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes at most tries × 100 ms of attempts; for example, 100 tries wait about 10 s. It returns
     * the final check, so running out of tries gives false.
     */
    private static boolean waitFor(OpenAccountActivity kh, Class<?> step, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !step.isInstance(shown(kh)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return step.isInstance(shown(kh));
    }

    private static Fragment shown(OpenAccountActivity kh) {
        // Null when the container holds no fragment.
        return kh.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private static String top(OpenAccountActivity kh) {
        // Precondition: at least one back-stack entry; with none the index is -1 and the lookup
        // fails.
        FragmentManager fm = kh.getSupportFragmentManager();
        return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    }

    private static String post(String url, String body, String token) throws Exception {
        // The body goes as raw UTF-8 with no content type set, and the token header is sent only
        // when one is given. Reading the input stream sends the request and throws on an HTTP
        // error status.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
