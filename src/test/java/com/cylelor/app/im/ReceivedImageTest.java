/*
 * Checks the chat-list image flow for a received picture. openPreview saves an image message into
 * category 9 with no network, opens that category's list, taps the image row and returns the
 * intent the tap started. The tests then either read the preview address from that intent or build
 * the preview activity from it. longPress opens the save sheet on a built preview. The StandIns
 * servers run once for the whole class, and the save test fetches its PNG from their HTTP port.
 */
package com.cylelor.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.util.ImLocalStore;
import com.cylelor.app.message.MessageListTest;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.xm.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellebex.winner.application.base.WinnerApplication;

import com.wellebex.winner.start.StartTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import server.StandIns;

/**
 * A received image in a category's chat list shows as a picture, and tapping it opens the preview at its address; a
 * long press there offers to save it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class ReceivedImageTest {

    /**
     * Starts the StandIns servers once before any test, so the saved picture can be fetched from
     * their HTTP port.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Stops the servers after the last test of the class.
     */
    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void receivedImageShowsAsPictureAndOpensThePreview() {
        Intent preview = openPreview("http://127.0.0.1/im/901.jpg");
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<ImagePreview> data = preview.getParcelableArrayListExtra("data");
        // The tap's intent carries the whole preview list plus the index of the tapped picture; a
        // missing position would read index -1 and throw.
        assertEquals("http://127.0.0.1/im/901.jpg", ImagePreviewActivity.getImageUrl(data.get(preview.getIntExtra("position", -1))));
    }

    @Test
    public void aLongPressOnThePreviewOffersALabelledSheetThatSavesThePictureOnce() throws Exception {
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                openPreview("http://127.0.0.1:" + StandIns.httpPort + "/files/chart.png")).setup().get();
        // The sheet must show both the save and the cancel label before saving is tried.
        Dialog sheet = longPress(activity);
        assertEquals("保存图片", ((Button) sheet.findViewById(R.id.ds_btn_save)).getText().toString());
        assertEquals("取消", ((Button) sheet.findViewById(R.id.ds_btn_cancel)).getText().toString());
        sheet.findViewById(R.id.ds_btn_save).performClick();
        // Saving runs off the main thread, so the test polls until the success toast is the latest
        // one.
        MessageListTest.await(() -> activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The listing assumes the save folder is the parent of any new image path and holds only
        // this test's picture, hence exactly one file.
        File[] saved = new File(ImLocalStore.newImagePath()).getParentFile().listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with the
        // standard PNG signature, 0x89 followed by "PNG".
        assertEquals("a PNG", "\u0089PNG", new String(Arrays.copyOf(png, 4), java.nio.charset.StandardCharsets.ISO_8859_1));

        longPress(activity).findViewById(R.id.ds_btn_save).performClick(); // saved already: told so, not saved again
        assertEquals(activity.getString(R.string.pictureHasBeenSaved), ShadowToast.getTextOfLatestToast());
        // The folder still holds one file, so the second save wrote nothing.
        assertEquals(1, saved[0].getParentFile().listFiles().length);
    }

    @Test
    public void aPictureSavedBeforeButDeletedSinceOpensAtItsAddress() {
        ImagePreview picture = new ImagePreview();
        picture.setLocalPath(ImLocalStore.newImagePath()); // no file there any more
        picture.setRemotePath("http://127.0.0.1/im/902.jpg");
        // getImageUrl falls back to the remote address when the local path names no existing file.
        assertEquals("http://127.0.0.1/im/902.jpg", ImagePreviewActivity.getImageUrl(picture));
    }

    /** The list of category 9 with a received image at this address (read from the device, offline); its tap's preview. */
    private static Intent openPreview(String full) {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the list cannot fetch, so its single row comes from the message
        // saved just below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Message m = new Message();
        m.setMsgId("901");
        m.setType(MsgType.image);
        m.setCreateTime(System.currentTimeMillis());
        m.setContent(new Message.Content());
        m.getContent().setFull(full);
        m.getContent().setPreview(full);
        // Category "9" with a null client id, so the list opened below finds this message.
        MessageDatabase.getInstance().saveMessages("9", null, Collections.singletonList(m));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("categoryId", "9")).setup().get();
        // Lets the activity's queued work fill the adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.am_listView);
        assertEquals("901", ((Message) list.getAdapter().getItem(0)).getMsgId());
        // A null convert view makes the adapter inflate a fresh row, where the image view is
        // looked up.
        View image = list.getAdapter().getView(0, null, list).findViewById(R.id.ci_iv_content);
        assertNotNull("an image row", image);
        assertEquals(SimpleDraweeView.class, image.getClass());
        image.performClick();
        // Returns and removes the activity intent the click started; the activity itself is never
        // launched here.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Holds a finger on the picture for a second: the save sheet. */
    private static Dialog longPress(ImagePreviewActivity activity) {
        View picture = activity.findViewById(R.id.viewPager);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (100, 100). Running the looper for one second lets the view's
        // long-press timer fire before the finger lifts at t + 1000 ms.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        // The long press shows the sheet as a dialog, taken as the latest one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }
}
