package com.cylelor.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.message.MessageListTest;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.xm.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** A received image in a category's chat list shows as a picture, and tapping it opens the preview at its address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = MessageListTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class ReceivedImageTest {

    @Test
    public void receivedImageShowsAsPictureAndOpensThePreview() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Message m = new Message();
        m.setMsgId("901");
        m.setType(MsgType.image);
        m.setCreateTime(System.currentTimeMillis());
        m.setContent(new Message.Content());
        m.getContent().setFull("http://127.0.0.1/im/901.jpg");
        m.getContent().setPreview("http://127.0.0.1/im/901s.jpg");
        MessageDatabase.getInstance().saveMessages("9", null, Collections.singletonList(m));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("categoryId", "9")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.am_listView);
        assertEquals("901", ((Message) list.getAdapter().getItem(0)).getMsgId());
        View image = list.getAdapter().getView(0, null, list).findViewById(R.id.ci_iv_content);
        assertNotNull("an image row", image);
        assertEquals(SimpleDraweeView.class, image.getClass());

        image.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<ImagePreview> data = preview.getParcelableArrayListExtra("data");
        assertEquals("http://127.0.0.1/im/901.jpg", ImagePreviewActivity.getImageUrl(data.get(preview.getIntExtra("position", -1))));
    }
}
