package com.cylelor.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.xf.push.PushRouter;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandIns;

/** A pushed message counts as unread until its category's list, loaded from the stand-in, is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = MessageListTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MessageListTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void openingTheListStoresAndShowsTheServersMessagesAndReadsThePush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageDatabase db = MessageDatabase.getInstance();
        PushRouter.handlePushMessage(app, "{\"msgType\":\"message\",\"action\":\"getMessage\",\"title\":\"公告\",\"content\":\"新消息\","
                + "\"params\":\"{\\\"categoryId\\\":\\\"1\\\",\\\"msgId\\\":\\\"103\\\"}\"}", null);
        Category category = new Category();
        category.setCategoryId("1");
        category.setLastMsgId("103");
        db.updateUnreadCounts(null, Collections.singletonList(category));
        assertEquals(1, category.getUnreadCount());

        Intent open = new Intent(app, MessageActivity.class).putExtra("categoryId", "1").putExtra("categoryName", "公告");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.am_listView);
        for (int i = 0; i < 100 && db.getMessages("1", null, 0, 10).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<String> stored = new ArrayList<>();
        for (Message m : db.getMessages("1", null, 0, 10)) stored.add(m.getMsgId());
        assertEquals("newest first, category 1 only", Arrays.asList("103", "102", "101"), stored);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Message) shown.add(((Message) item).getMsgId());
        }
        assertEquals(stored, shown);
        View row = adapter.getView(0, null, list);
        assertTrue("row shows the title", hasText(row, "行业动态: 软件服务景气度"));

        db.updateUnreadCounts(null, Collections.singletonList(category));
        assertEquals(0, category.getUnreadCount());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The JVM host has no native library folder: libraries load from java.library.path. */
    @Implements(value = SoLoader.class, isInAndroidSdk = false)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, int flags) {
        }
    }
}
