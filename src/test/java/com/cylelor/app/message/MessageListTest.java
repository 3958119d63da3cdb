/*
 * Runs the message centre end to end against the StandIns HTTP servers. Tests send messages
 * through backOffice as an operator would, then build the app's activities, drive taps, pulls and
 * scrolls, and read lists, tab rows, toasts, notifications and started intents. Server answers
 * arrive on other threads, so every check waits through await or settle, which sleep for real and
 * advance the main looper. Message and category data live in the shared MessageDatabase, so each
 * test uses its own category id. File tests chain openPage, tapFileLink and download, with the
 * test doing the system download manager's share of the work itself.
 */
package com.cylelor.app.message;

import static com.wellebex.winner.start.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.activity.MessageSettingActivity;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.xf.common.service.FZDownloadService;
import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xm.R;
import com.cylelor.ui.activities.ConfigureActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

import com.wellebex.winner.start.StartTest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandIns;

/**
 * The message centre with the stand-in: a pushed message counts as unread until its category's list is opened; a
 * category pulled shows what the back office sent since, scrolled to its end brings older ones, and clears; message
 * settings; a message's web page (title, close, file links).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MessageListTest {

    /**
     * Starts the servers once for the class; the FILES links and backOffice both rely on their
     * HTTP port.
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
    public void openingTheListStoresAndShowsTheServersMessagesAndReadsThePush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageDatabase db = MessageDatabase.getInstance();
        // The params field is itself a JSON string, escaped inside the outer JSON, naming category
        // 1 and message 103.
        PushRouter.handlePushMessage(app, "{\"msgType\":\"message\",\"action\":\"getMessage\",\"title\":\"公告\",\"content\":\"新消息\","
                + "\"params\":\"{\\\"categoryId\\\":\\\"1\\\",\\\"msgId\\\":\\\"103\\\"}\"}", null);
        Category category = new Category();
        category.setCategoryId("1");
        // updateUnreadCounts fills in the count for a category whose newest id is 103; after the
        // push it is 1.
        category.setLastMsgId("103");
        db.updateUnreadCounts(null, Collections.singletonList(category));
        assertEquals(1, category.getUnreadCount());

        Intent open = new Intent(app, MessageActivity.class).putExtra("categoryId", "1").putExtra("categoryName", "公告");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.am_listView);
        // Waits up to 100 polls of 100 ms, about 10 s, for the list's fetch to store category 1's
        // messages.
        for (int i = 0; i < 100 && db.getMessages("1", null, 0, 10).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<String> stored = new ArrayList<>();
        for (Message m : db.getMessages("1", null, 0, 10)) stored.add(m.getMsgId());
        // The server's three category-1 messages come back newest first, with no other category
        // mixed in.
        assertEquals("newest first, category 1 only", Arrays.asList("103", "102", "101"), stored);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        // The adapter can hold items that are not messages, so only Message items are compared
        // with the stored ones.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Message) shown.add(((Message) item).getMsgId());
        }
        assertEquals(stored, shown);
        View row = adapter.getView(0, null, list);
        assertTrue("row shows the title", hasText(row, "行业动态: 软件服务景气度"));

        // The same category object is recounted after the list was opened, and opening it has
        // cleared the unread message.
        db.updateUnreadCounts(null, Collections.singletonList(category));
        assertEquals(0, category.getUnreadCount());

        // Set only around this push, which registers receivers, and cleared in finally so later
        // tests run without the check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 checks the receivers an app registers
        try {
            PushRouter.handlePushMessage(app, "{\"msgType\":\"notification\",\"action\":\"getMessage\",\"title\":\"公告\",\"content\":\"新消息\","
                    + "\"params\":\"{\\\"categoryId\\\":\\\"1\\\",\\\"msgId\\\":\\\"104\\\"}\"}", null);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The notification-type push posts a notification; the first one posted must carry the
        // title and a large icon.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertTrue("a notification with the app's large icon", "公告".equals(notice.extras.getString(Notification.EXTRA_TITLE)) && notice.getLargeIcon() != null);
    }

    @Test
    public void aCategoryOnTheMessageTabShowsAMessageTheServerGotSinceWhenPulled() throws Exception {
        // Both switches are static Robolectric settings, so the finally block resets them for the
        // other tests.
        ShadowView.setUseRealViewAnimations(true); // a pull ends with the spinner's animation, which the framework runs as it draws
        ShadowView.setUseRealDrawTraversals(true);
        try {
            backOffice("admin/message/send", "categoryId", "6", "categoryName", "新股提醒", "title", "新股申购提醒", "summary", "今日有新股可申购");
            HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
            // tabRow opens the message tab and waits for the row to show.
            View row = tabRow(main, "新股提醒"); // the category's row: its name, icon, newest title and time, marked unread
            assertTrue(hasText(row, "新股申购提醒"));
            assertFalse(((TextView) row.findViewById(R.id.mti_tv_time)).getText().toString().isEmpty());
            assertEquals(View.VISIBLE, row.findViewById(R.id.mti_iv_newMsg).getVisibility());
            assertTrue(((com.facebook.drawee.view.SimpleDraweeView) row.findViewById(R.id.mti_icon)).hasController());
            row.performClick();
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertNotNull("the list's title", findText(activity.getWindow().getDecorView(), "新股提醒"));
            ListView list = activity.findViewById(R.id.am_listView);
            // The list must hold the first message before the second is sent, so the pull alone
            // has to bring the second.
            await(() -> titles(list).size() == 1);

            backOffice("admin/message/send", "categoryId", "6", "title", "中签结果公布", "summary", "请查看中签号码");
            View pulled = activity.findViewById(R.id.am_srl);
            long t = SystemClock.uptimeMillis();
            // The pull starts at y = 20 and moves ten times, 60 px and 10 ms apart, reaching y =
            // 620 at t + 100 ms; the finger lifts there at t + 120 ms, far enough down to trigger
            // a refresh.
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
            for (int i = 1; i <= 10; i++) pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 20 + i * 60, 0));
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 620, 0));
            await(() -> titles(list).size() == 2);
            // Newest first: the pulled message heads the list.
            assertEquals(Arrays.asList("中签结果公布", "新股申购提醒"), titles(list));
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void scrolledToItsEndTheListBringsOlderMessagesUntilNoneIsLeft() throws Exception {
        // Twelve messages are sent to category 7, so a first page of 10 shows 资讯12 down to 资讯3 and
        // leaves two older ones.
        for (int i = 1; i <= 12; i++) backOffice("admin/message/send", "categoryId", "7", "title", "资讯" + i);
        ListView list = open("7").findViewById(R.id.am_listView);
        await(() -> titles(list).size() == 10);
        assertEquals("资讯12", titles(list).get(0));
        // Scrolling to the end asks for the next page, which holds the last two, 资讯2 and 资讯1.
        scrollToEnd(list);
        await(() -> titles(list).size() == 12);
        assertEquals(Arrays.asList("资讯2", "资讯1"), titles(list).subList(10, 12));
        // 15 tenths, so 1.5 s of real and looper time pass.
        settle(15); // the footer shows the hint again after a second
        scrollToEnd(list);
        // A third scroll finds nothing older, so the footer shows its no-more hint and the count
        // stays 12.
        await(() -> hasText(list, "没有更多消息了"));
        assertEquals(12, titles(list).size());
    }

    @Test
    public void aClientSeesTheMessagesSentToItAndNotThoseOfAClientWhoseIdHoldsItsOwn() {
        MessageDatabase db = MessageDatabase.getInstance();
        Message m = new Message();
        m.setMsgId("801");
        m.setType(MsgType.text);
        m.setClientId("10012345");
        m.setContent(new Message.Content());
        m.getContent().setTitle("持仓提醒");
        db.saveMessages("8", "10012345", Collections.singletonList(m));
        // Client id 10012345 ends with 12345, so a query for 12345 must not match it.
        assertTrue(db.getMessages("8", "12345", 0, 10).isEmpty());
        m.setClientId("12345"); // the same message sent to client 12345 too
        // The same message id stored again for client 12345 gives each client its own copy, one
        // each.
        db.saveMessages("8", "12345", Collections.singletonList(m));
        assertEquals(1, db.getMessages("8", "12345", 0, 10).size());
        assertEquals(1, db.getMessages("8", "10012345", 0, 10).size());
    }

    /** Cleared from the tab's row, 公告通知 keeps its row with no summary, time or mark, and its list stays empty; the others keep theirs; a message sent after shows. */
    @Test
    public void aClearedCategoryKeepsABlankRowOnTheTabAndAMessageSentAfterShows() throws Exception {
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        tabRow(main, "公告通知").performClick();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.am_listView);
        await(() -> titles(list).size() == 3);
        // Tapping the clear button raises a confirmation dialog, and its positive button confirms.
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.clear_history_message)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> titles(list).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout_fund).getVisibility());
        // getDelMsgId keeps the newest cleared id, 103, for category 1.
        assertEquals("the newest cleared", "103", MessageDatabase.getInstance().getDelMsgId("1"));
        View screen = main.getWindow().getDecorView();
        await(() -> text(screen, "公告通知", R.id.mti_tv_msg).isEmpty());
        assertEquals("", text(screen, "公告通知", R.id.mti_tv_time));
        // The row is two parents above the category name's text view, the same layout tabRow and
        // text rely on.
        View cleared = (View) findText(screen, "公告通知").getParent().getParent();
        assertEquals(View.GONE, cleared.findViewById(R.id.mti_iv_newMsg).getVisibility());
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) cleared.findViewById(R.id.mti_icon)).hasController());
        // The other category, 资讯推送, still shows both its summary and its time.
        assertFalse(text(screen, "资讯推送", R.id.mti_tv_msg).isEmpty() || text(screen, "资讯推送", R.id.mti_tv_time).isEmpty());
        ListView reopened = open("1").findViewById(R.id.am_listView);
        // Waits 1 s so any fetch of the reopened list has finished before it is checked empty.
        settle(10);
        assertEquals(Collections.emptyList(), titles(reopened));

        // Pulls the new message's numeric id out of the server's JSON answer so the push can name
        // it.
        String id = backOffice("admin/message/send", "categoryId", "1", "title", "盘后公告").replaceAll(".*\"msgId\":\"(\\d+)\".*", "$1");
        PushRouter.handlePushMessage(RuntimeEnvironment.getApplication(), "{\"msgType\":\"message\",\"action\":\"getMessage\",\"title\":\"公告\",\"content\":\"盘后公告\","
                + "\"params\":\"{\\\"categoryId\\\":\\\"1\\\",\\\"msgId\\\":\\\"" + id + "\\\"}\"}", null);
        // The push after the clear refills the row's summary and sets its unread mark again.
        await(() -> "盘后公告".equals(text(screen, "公告通知", R.id.mti_tv_msg)));
        assertEquals(View.VISIBLE, ((View) findText(screen, "公告通知").getParent().getParent()).findViewById(R.id.mti_iv_newMsg).getVisibility());
        ListView after = open("1").findViewById(R.id.am_listView);
        await(() -> titles(after).equals(Collections.singletonList("盘后公告")));
    }

    /** The text of the view of the tab's row of the category. */
    private static String text(View screen, String category, int view) {
        // Finds the row from the category name's text view, two parents up, then reads one of its
        // text views.
        return ((TextView) ((View) findText(screen, category).getParent().getParent()).findViewById(view)).getText().toString();
    }

    /** The message tab's row of the category, once it shows. */
    private static View tabRow(HsMainActivity main, String name) throws Exception {
        // Tapping the tab label opens the message tab; its rows load later, hence the wait.
        findText(main.getWindow().getDecorView(), "消息").performClick();
        await(() -> findText(main.getWindow().getDecorView(), name) != null);
        return (View) findText(main.getWindow().getDecorView(), name).getParent().getParent();
    }

    @Test
    public void messageSettingsOpenFromTheSystemSettingsAndTheServerKeepsASwitchTurnedOff() throws Exception {
        ConfigureActivity system = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        findText(system.getWindow().getDecorView(), "消息推送设置").performClick();
        Intent open = shadowOf(system).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(MessageSettingActivity.class, open).setup().get();
        // The activity shows no window title of its own, only the title in its layout's bar.
        assertNull("one title, its own bar's", settings.findViewById(android.R.id.title));
        ListView rows = settings.findViewById(R.id.ams_listView);
        await(() -> rows.getAdapter() != null);
        // Row 1 is the news category, which starts switched on.
        View news = rows.getAdapter().getView(1, null, rows);
        assertTrue(hasText(news, "资讯推送"));
        CompoundButton button = news.findViewById(R.id.tb_item_setting_message);
        assertTrue(button.isChecked());
        button.performClick();
        // the first switch turned off tells what it means
        await(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭后将不再收到此类消息"));

        // A fresh activity from the same intent reloads the switches: row 0 is still on and row 1
        // stays off, the state kept by the server.
        ListView again = Robolectric.buildActivity(MessageSettingActivity.class, open).setup().get().findViewById(R.id.ams_listView);
        await(() -> again.getAdapter() != null);
        assertTrue(((CompoundButton) again.getAdapter().getView(0, null, again).findViewById(R.id.tb_item_setting_message)).isChecked());
        assertFalse(((CompoundButton) again.getAdapter().getView(1, null, again).findViewById(R.id.tb_item_setting_message)).isChecked());
    }

    @Test
    public void aMessagesWebPageShowsItsTitleAndItsCloseClosesThePageOnly() throws Exception {
        MessageActivity list = listWithAPage("9");
        Activity page = openPage(list);
        View web = page.findViewById(R.id.fz_webview);
        // The web view was asked to load the message's target page.
        assertEquals(NOTICE_PAGE, shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(fetch(NOTICE_PAGE)); // as the web view reads the page
        assertTrue(title.find());
        // Robolectric's web view loads nothing, so the title found above is handed to the chrome
        // client the way a real load would deliver it.
        shadowOf((android.webkit.WebView) web).getWebChromeClient().onReceivedTitle((android.webkit.WebView) web, title.group(1));
        assertEquals("交易规则提示", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());

        ((AbstractJavaScriptContext) shadowOf((android.webkit.WebView) web).getJavascriptInterface(AbstractJavaScriptContext.NAME)).close();
        // Only the page finishes; the list it came from stays open.
        assertTrue(page.isFinishing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void aFileLinkOnAMessagesPageIsDownloadedSavedAndOpened() throws Exception {
        Activity page = openPage(listWithAPage("10"));
        File saved = download(page, FILE_LINK);
        // The saved file holds exactly what the server serves at the link.
        assertEquals(fetch(FILE_LINK), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("risk-disclosure.txt", saved.getName());
    }

    @Test
    public void aFileLinkWithASlashInItsQueryIsSavedUnderTheFilesName() throws Exception {
        // A slash in the query must not change the name, which comes from the link's path.
        File saved = download(openPage(listWithAPage("12")), FILE_LINK + "?from=message/12");
        assertEquals("risk-disclosure.txt", saved.getName());
    }

    @Test
    public void aFileSavedBeforeOpensWithoutANewDownloadAndALinkToAPageOpensInTheViewer() throws Exception {
        Activity page = openPage(listWithAPage("11"));
        File saved = download(page, FILE_LINK);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A second tap on the same link finds the saved file: no new request, a toast, and the
        // file opens at once.
        tapFileLink(page, FILE_LINK);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(app.getString(R.string.has_download_success), ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());

        // A link to a page, not a file, goes to an outside viewer through ACTION_VIEW and queues
        // no download.
        tapFileLink(page, NOTICE_PAGE);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(NOTICE_PAGE, viewer.getDataString());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    /**
     * Both links point at files served from the StandIns HTTP port.
     */
    private static final String FILES = "http://127.0.0.1:" + StandIns.httpPort + "/files/";
    private static final String NOTICE_PAGE = FILES + "notice.html", FILE_LINK = FILES + "risk-disclosure.txt";

    /** The category's list, with a message from the back office whose page is the notice. */
    private static MessageActivity listWithAPage(String categoryId) throws Exception {
        // targetUrl makes the message open the notice page when tapped.
        backOffice("admin/message/send", "categoryId", categoryId, "title", "交易规则更新", "targetUrl", NOTICE_PAGE);
        MessageActivity list = open(categoryId);
        await(() -> titles(list.findViewById(R.id.am_listView)).size() == 1);
        return list;
    }

    /** Taps the list's message: its page opens. */
    private static Activity openPage(MessageActivity list) throws Exception {
        ListView rows = list.findViewById(R.id.am_listView);
        // ARouter keeps the first Application of the JVM and starts its pages there: here, this test's
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        routerContext.set(null, app);
        rows.getAdapter().getView(0, null, rows).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null); // the router decides off the main thread
        Intent open = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /** A tap on a file link: the web view hands it to the page's download listener, which starts the download service. */
    private static void tapFileLink(Activity page, String link) throws Exception {
        android.webkit.WebView web = page.findViewById(R.id.fz_webview);
        // Takes everything after the last slash; for a link ending in ?from=message/12 that is
        // "12", so a saved name of risk-disclosure.txt cannot come from this header.
        String name = link.substring(link.lastIndexOf('/') + 1);
        // The arguments are the URL, an empty user agent, the content disposition, the MIME type
        // and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(link, "", "attachment; filename=" + name, "text/plain", 0);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and given one start command, start id 1.
        Robolectric.buildService(FZDownloadService.class, start).create().startCommand(0, 1);
        settle(10);
    }

    /** Taps the link, then does the system download manager's part: fetches the file and reports it done. */
    private static File download(Activity page, String link) throws Exception {
        tapFileLink(page, link);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        // Queries every download and takes the id of the first row; a tap that queued nothing
        // fails here.
        try (Cursor c = manager.query(new DownloadManager.Query())) {
            assertTrue("a download is queued", c.moveToNext());
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(link, shadowOf(request).getUri().toString());
        // Robolectric's download manager fetches nothing, so the test fetches the link into the
        // request's destination itself.
        File saved = new File(shadowOf(request).getDestination().getPath());
        saved.getParentFile().mkdirs();
        try (InputStream in = new URL(link).openStream()) {
            Files.copy(in, saved.toPath());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful and broadcasts completion with its id, which leads the app
        // to open the file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle(2);
        // Opening the finished download must start an ACTION_VIEW on the saved path.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(saved.getPath(), opened.getData().getPath());
        return saved;
    }

    private static MessageActivity open(String categoryId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("categoryId", categoryId);
        return Robolectric.buildActivity(MessageActivity.class, open).setup().get();
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last item puts the list at its end; the looper then runs the layout.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Message) titles.add(((Message) list.getAdapter().getItem(i)).getContent().getTitle());
        return titles;
    }

    /** A request of the back office to the stand-in (admin/...), as an operator sends it. */
    public static String backOffice(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments are key, value pairs; values are URL-encoded, so ("categoryId", "6", "title",
        // "a b") becomes categoryId=6&title=a+b. An odd count throws on the missing value.
        for (int i = 0; i < form.length; i += 2) body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIns.httpPort + "/" + path).openConnection();
        // Writing a body turns the request into a POST of the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = fetch(c);
        // The server reports success as "code":200 in its JSON; on failure the whole answer
        // becomes the assertion message.
        assertTrue(answer, answer.contains("\"code\":200"));
        return answer;
    }

    public static String fetch(String url) throws Exception {
        return fetch((HttpURLConnection) new URL(url).openConnection());
    }

    private static String fetch(HttpURLConnection c) throws Exception {
        // HttpURLConnection throws from getInputStream on an error status, so a failed fetch fails
        // the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the main looper run, with time going on, until done (the stand-ins answer on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 settles of 100 ms each, about 10 s, then a last check that fails the test if
        // still not done.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) settle(1);
        assertTrue("waited 10 s", done.getAsBoolean());
    }

    public static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            // The real sleep gives server threads time to answer, and the looper's clock is
            // advanced by the same 100 ms so delayed main-thread work runs too.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static boolean hasText(View view, String text) {
        // Matches any text view whose text contains the string, searching child views depth first.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
