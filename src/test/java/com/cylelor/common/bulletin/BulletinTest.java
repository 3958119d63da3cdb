package com.cylelor.common.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.message.MessageListTest;
import com.cylelor.app.xm.R;
import com.cylelor.ui.activities.ConfigureActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

import com.wellebex.winner.start.Screens;
import com.wellebex.winner.start.StartTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StandIns;

/**
 * The server's bulletin pops up over the screen in front once the 公告提醒 switch (off until turned on) is on; a
 * newer bulletin pops up anew, the same one never again. One test: the duty of the screen in front is kept from
 * the first Application of the JVM on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class BulletinTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void twoBulletinsOfTheServerPopUpOneAfterTheOtherOnceRemindersAreOn() throws Exception {
        ActivityController<HsMainActivity> main = Robolectric.buildActivity(HsMainActivity.class).setup();
        MessageListTest.settle(60); // the first look for a bulletin, 5 s after start
        assertNull("reminders are off until turned on", ShadowDialog.getLatestDialog());

        main.pause();
        ConfigureActivity settings = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        ViewGroup row = (ViewGroup) Screens.findText(settings.getWindow().getDecorView(), "公告提醒").getParent();
        CompoundButton reminders = (CompoundButton) row.getChildAt(1);
        assertFalse(reminders.isChecked());
        reminders.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("系统公告", title(first));
        ((TextView) first.findViewById(R.id.bulletin_dialog_button)).performClick();
        assertFalse(first.isShowing());

        poll(); // the same bulletin again: no pop-up
        assertEquals(first, ShadowDialog.getLatestDialog());
        MessageListTest.backOffice("admin/notice/publish", "title", "休市安排", "content", "元旦休市一天, 次日照常交易.");
        poll();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals("休市安排", title(second));
    }

    /** The next look for a bulletin, ten minutes after the last. */
    private static void poll() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        MessageListTest.settle(20);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.bulletin_dialog_title)).getText().toString();
    }
}
