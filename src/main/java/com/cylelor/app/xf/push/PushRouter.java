/*
 * Turns push message JSON into stored message records and notifications, and turns a tapped
 * notification's Params into navigation to a target screen. handlePushMessage parses the payload
 * and its nested params string with a Gson that has adapters for the three enum types, sends
 * delivery feedback to the igexin PushManager, records the message only when the database has no
 * read state for it yet, and shows a notification whose bundle carries the Params.
 * navigateByPageType later picks a destination from the PageType, and most destinations go through
 * startActivityWithRouting. That method either starts the intent inside an existing task of this
 * package, after bringing it to the front, or hands it to SplashActivity as "targetIntent". Which
 * path runs depends on the value c_2.a().a(context) returns and on whether the device is at
 * Lollipop or above.
 */
package com.cylelor.app.xf.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.activity.MessageInterceptLoginActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.message.helper.CategoryHelper;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.ui.notification.NotificationHelper;
import com.cylelor.app.ui.notification.config.NotificationConfig;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.ActivityStack;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.push.model.Action;
import com.cylelor.app.xf.push.model.MsgType;
import com.cylelor.app.xf.push.model.PageType;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.push.model.Payload;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xm.R;
import com.cylelor.service.call.ServiceCallback;
import com.cylelor.service.call.ServiceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.model.StockInfo2;
import com.igexin.sdk.PushManager;
import com.linkstec.upushsdk.c_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushRouter {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = PushRouter.class.getSimpleName();

    /**
     * Decodes the payload's nested params string into Params, and returns null when that string is
     * null or empty. JsonSyntaxException is not caught here, so handlePushMessage wraps this call
     * in its own try block.
     */
    public static Params parseParams(Payload payload) {
        Params params = null;

        String object = payload.getParams();
        if (!TextUtils.isEmpty(object)) {
            Gson gson = createGson();
            params = gson.fromJson(object, Params.class);
        }

        return params;
    }

    /**
     * Returns null after logging when the JSON is malformed, so every caller must null-check the
     * result before reading fields.
     */
    public static Payload parsePayload(String payload) {
        Payload pld = null;

        try {
            Gson gson = createGson();
            pld = gson.fromJson(payload, Payload.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }

        return pld;
    }

    /**
     * Tries to resume the app in an existing task before it launches anything new. The SDK checks
     * are part of the condition, so each device tries exactly one of the two helpers. If neither
     * finds a task belonging to this package, SplashActivity starts with a null targetIntent,
     * which is a plain launch.
     */
    private static void bringAppToFrontOrLaunch(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName();
        // The SDK comparison comes first so that short-circuiting keeps the Lollipop-only
        // getAppTasks path from running on older devices.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && moveAppTaskToFront(activityManager, pkgName))
              || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && bringRecentTaskToFront(activityManager, pkgName))) {
            return;
        } else {
            startSplashWithTarget(context, (Intent) null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean moveAppTaskToFront(ActivityManager activityManager, String targetPkgName) {
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        if (appTaskList != null && !appTaskList.isEmpty()) {
            for (ActivityManager.AppTask appTask : appTaskList) {
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                // Tasks with no task info, no base intent or no component are skipped rather than
                // dereferenced.
                if (taskInfo != null
                        && taskInfo.baseIntent != null
                        && taskInfo.baseIntent.getComponent() != null
                        && targetPkgName.equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                    int importance = getProcessImportance(activityManager, targetPkgName);
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == importance) {
                        // 最近使用列表中存第本应用的进程组, 且该进程在前台
                        return true;
                    } else {
                        try {
                            // 最近使用列表中存第本应用的进程组, 但该进程在后台
                            appTask.moveToFront();
                            return true;
                        } catch (Exception e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Variant of moveAppTaskToFront for devices below Lollipop, working on the recent-task list.
     * Unlike that method, a matching task that is in the background with id -1 does not end the
     * scan, so later entries in the list can still be moved to the front.
     */
    private static boolean bringRecentTaskToFront(ActivityManager activityManager, String targetPkgName) {
        // Only the ten most recent tasks are looked at, and tasks the system marks unavailable are
        // left out.
        List<ActivityManager.RecentTaskInfo> recentTaskList = activityManager.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (recentTaskList != null && !recentTaskList.isEmpty()) {
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskList) {
                if (recentTaskInfo.baseIntent != null
                        && recentTaskInfo.baseIntent.getComponent() != null
                        && targetPkgName.equals(recentTaskInfo.baseIntent.getComponent().getPackageName())) {
                    int importance = getProcessImportance(activityManager, targetPkgName);
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == importance) {
                        // 最近使用列表中存第本应用的进程组, 且该进程在前台
                        return true;
                    } else if (recentTaskInfo.id != -1) {
                        // 最近使用列表中存第本应用的进程组, 但该进程在后台且task id合法, 则调用ActivityManager.moveTaskToFront移到前台.
                        activityManager.moveTaskToFront(recentTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Finds the running process whose name equals the package name, which is the app's default
     * process, and returns its importance. Returns -1 when the list is null or empty or has no
     * match; -1 never equals IMPORTANCE_FOREGROUND, so callers then treat the app as being in the
     * background.
     */
    private static int getProcessImportance(ActivityManager activityManager, String targetPkgName) {
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningProcessInfoList != null
                && !runningProcessInfoList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo rapi : runningProcessInfoList) {
                if (targetPkgName.equals(rapi.processName)) {
                    // 通过包名所在进程的importance来判断是否处于前台
                    return rapi.importance;
                }
            }
        }

        return -1;
    }

    /**
     * Entry point for a tapped notification. A null context or null params does nothing. An
     * analytics event is logged before the switch, so every tap is counted, even one that ends in
     * the default launch. A null PageType, or one that no case handles, only brings the app
     * forward or launches it.
     */
    public static void navigateByPageType(Context context, Params params) {
        if (context == null || params == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        String categoryName = params.getCategoryName();
        // An empty or null category name is reported under a fixed fallback label, so the event
        // map never holds an empty value.
        map.put("categoryName", TextUtils.isEmpty(categoryName) ? "其他" : categoryName);
        Analytics.onEvent("110043", map);
        PageType pageType = params.getPageType();
        if (null == pageType) {
            bringAppToFrontOrLaunch(context);
            return;
        }

        Intent intent;
        String productCode;
        switch (pageType) {
            case chatList:
                String url = params.getUrl();
                // A chatList push whose url is exactly "kLineGame" does not open a web page. It
                // logs the game source and opens the main activity with an "activityId" extra
                // instead; any other url, including an empty one, goes to openMessageWebView.
                if ("kLineGame".equals(url)) {
                    Map<String, String> props = new HashMap<>();
                    String type = "notification";
                    props.put("kLineGameSource", type);
                    Analytics.onEvent("330004", props);
                    startMainWithExtra(context, "activityId", "autoWeiXin");
                } else {
                    openMessageWebView(context, params);
                }
                break;
            case chatListDetail:
                // Only a needLogin value of exactly 1 routes through
                // MessageInterceptLoginActivity, which receives the whole Params object. Any other
                // value, including 0, opens the message list directly.
                if (1 == params.getNeedLogin()) {
                    intent = new Intent();
                    intent.setClass(context, MessageInterceptLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("params", params);
                    startActivityWithRouting(context, intent);
                } else {
                    openMessageList(context, params);
                }
                break;
            case browser:
                intent = new Intent();
                intent.setClass(context, FZExtendWebViewActivity.class);
                //传递url
                intent.putExtra("title", params.getPageTitle());
                intent.putExtra("url", params.getUrl());
                // isRouter true means that in the branch where c_2.a().a(context) returns 62, the
                // intent goes to RouterNavigator by its "url" extra instead of starting
                // FZExtendWebViewActivity directly.
                intent.putExtra("isRouter", true);
                startActivityWithRouting(context, intent);
                break;
            case openAccount:
                intent = new Intent();
                intent.setClass(context, XFKaihuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithRouting(context, intent);
                break;
            case stockDetail:
                openStockDetail(context, params);
                break;
            case financeDetail:
                // The same product code goes to analytics and to the screen. The extra key differs
                // between the two product screens: "productId" here, "fundCode" for funds.
                productCode = params.getProductCode();
                Map<String, String> propsFinancialDetail = new HashMap<String, String>();
                propsFinancialDetail.put("PageSource", "NoticePage");
                propsFinancialDetail.put("ProductType", "FinanceType");
                propsFinancialDetail.put("ProductCode", productCode);
                Analytics.onEvent("900003", propsFinancialDetail);

                intent = new Intent();
                intent.setClass(context, FinancialDetailActivity.class);
                intent.putExtra("productId", productCode);
                startActivityWithRouting(context, intent);
                break;
            case openFundDetail:
                productCode = params.getProductCode();
                Map<String, String> propsFundDetail = new HashMap<String, String>();
                propsFundDetail.put("PageSource", "NoticePage");
                propsFundDetail.put("ProductType", "FundType");
                propsFundDetail.put("ProductCode", productCode);
                Analytics.onEvent("900003", propsFundDetail);

                intent = new Intent();
                intent.setClass(context, OpenFundDetailActivity.class);
                intent.putExtra("fundCode", productCode);
                startActivityWithRouting(context, intent);
                break;
            case invest:
                startInvestActivity(context);
                break;
            case openZnInvest:
                intent = new Intent();
                // SINGLE_TOP, together with reusing the top activity's class when it already
                // belongs to the robo-advisor package, delivers the intent to the screen the user
                // is on instead of stacking a new home screen.
                intent.setClass(context, getRoboAdvisorActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithRouting(context, intent);
                break;
            case openIPO:
                // Unlike the other cases, this always starts SplashActivity in a new task and
                // skips the existing-task checks.
                openSplashWithActivityId(context, "1-21-4-32-2");
                break;
            default:
                bringAppToFrontOrLaunch(context);
                break;
        }
    }

    /**
     * Writes a relation row stamped with the current time and a click row for the current account,
     * then decides whether the message also goes into MessageView. It is added only for a
     * notification that opens a chatList or chatListDetail page, or for a message whose action is
     * getMessage. Every other type and action combination is stored but not added. params must be
     * non-null; handlePushMessage checks this before calling.
     */
    public static void recordMessage(Context context, Payload payload, Params params) {
        MessageDatabase.getInstance().insertMessageRelation(
                params.getCategoryId(),
                params.getMsgId(),
                params.getClientId(),
                System.currentTimeMillis());

        MessageDatabase.getInstance().insertClickMessage(
                params.getCategoryId(),
                params.getMsgId(),
                CategoryHelper.getCurrentAccountCode());

        MsgType msgType = payload.getMsgType();
        Action action = payload.getAction();

        if (MsgType.notification == msgType) {
            // 将消息插入到调出消息列表显示

            if (Action.openPage == action
                    && (PageType.chatList == params.getPageType()
                    || PageType.chatListDetail == params.getPageType())) {
                MessageView.addMessage(context, params.getCategoryId(), params.getMsgId(), payload.getContent());
            }
        } else if (MsgType.message == msgType) {
            if (Action.getMessage == action) {
                MessageView.addMessage(context, params.getCategoryId(), params.getMsgId(), payload.getContent());
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context here may not be an Activity, and
     * Android refuses activity starts from such a context without it.
     */
    private static void openSplashWithActivityId(Context context, String activityId) {
        Intent splashIntent = new Intent();
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashIntent.setClass(context, SplashActivity.class);
        splashIntent.putExtra("activityId", activityId);
        context.startActivity(splashIntent);
    }

    /**
     * Opens HsMainActivity with a single string extra. When c_2.a().a(context) returns 62, the
     * activity starts directly only if the most recent task's base activity is HsMainActivity. For
     * any other value, the recent-task helper is used regardless of SDK level. Every path that
     * does not start the activity ends at SplashActivity, with this intent as its target.
     */
    private static void startMainWithExtra(Context context, String key, String value) {
        Intent intent = new Intent();
        intent.setClass(context, HsMainActivity.class);
        intent.putExtra(key, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName();
        String mainActivityClassName = HsMainActivity.class.getName();

        if (62 == c_2.a().a(context)) {
            if (isBaseActivityOf(context, mainActivityClassName)) {
                context.startActivity(intent);
                return;
            }
        } else {
            if (bringRecentTaskToFrontAndStart(activityManager, context, pkgName, intent)) {
                return;
            }
        }
        startSplashWithTarget(context, intent);
    }

    /**
     * Each call takes a new id from NotificationHelper, so a later notification adds to the ones
     * already shown instead of replacing them. The ticker reuses the title, and the bundle is
     * handed on with the notification.
     */
    public static void showNotification(Context context, String title, String content, Bundle bundle) {
        NotificationConfig builder = new NotificationConfig();
        builder.setNotificationId(NotificationHelper.nextNotificationId());
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setLargeIcon(R.drawable.app_logo);
        builder.setContent(content);
        builder.setTitle(title);
        builder.setTicker(title);
        NotificationHelper.show(context, builder, bundle);
    }

    /**
     * Static synchronized, so two calls never interleave between the read-state check and
     * recordMessage. Without this, two deliveries of the same msgId could both see -1 and both be
     * recorded and notified.
     */
    public static synchronized void handlePushMessage(Context context, String message, Map map) {
        String messageId = null;
        Payload payload = parsePayload(message);
        Params params = null;
        try {
            // A null payload, or a params string that fails to parse, leaves params null. The
            // message is then dropped without being stored or shown.
            params = payload != null ? parseParams(payload) : null;
        } catch (JsonSyntaxException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
        if (payload != null && params != null) {
            MsgType msgType = payload.getMsgType();
            payload.getAction();
            String categoryId = params.getCategoryId();
            String clientId = params.getClientId();
            String msgId = params.getMsgId();
            Map<String, String> props = new HashMap<>();
            props.put("msgId", msgId);
            Analytics.onEvent("110038", props);
            String taskId;
            // Feedback is sent only when a map is supplied and c_2.a().a(context) returns 60.
            // String.valueOf turns a missing key into the text "null", not a null reference, so
            // both ids are always non-null strings on this path.
            if (map != null && 60 == c_2.a().a(context)) {
                // 向个推回执消息的到达与展示
                taskId = String.valueOf(map.get("taskid"));
                messageId = String.valueOf(map.get("messageid"));
                if (MsgType.notification == msgType) {
                    PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90003);
                }
                PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
            } else {
                // On this path both taskId and messageId stay null, and the notification bundle
                // carries those nulls.
                taskId = null;
            }
            // A read state of -1 means this category, client and msgId combination is not stored
            // yet. A repeat delivery of a known message is ignored entirely, with no new record
            // and no new notification.
            if (MessageDatabase.getInstance().getReadState(categoryId, clientId, msgId) == -1) {
                recordMessage(context, payload, params);
                // A notification appears only for the notification message type and only when the
                // push settings allow it. Other types are stored silently. The bundle carries the
                // Params so the tap can be routed later.
                boolean showNotification = PushSettings.getInstance().shouldShowNotification();
                if (MsgType.notification == msgType && showNotification) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskid", taskId);
                    bundle.putString("messageid", messageId);
                    bundle.putParcelable("params", params);
                    showNotification(context, payload.getTitle(), payload.getContent(), bundle);
                }
            }
        }
    }

    /**
     * Looks only at the single most recent running task and compares the class name of its base
     * activity with activityName. If no task is returned, the result is false.
     */
    private static boolean isBaseActivityOf(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList != null && taskInfoList.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
            ComponentName componentName = taskInfo.baseActivity;
            int numActivities = taskInfo.numActivities;
            if (activityName.equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards only the "url" extra, the flags and all extras to RouterNavigator. The component
     * class set on srcIntent plays no part in where navigation goes.
     */
    private static void routeIntent(Intent srcIntent) {
        RouterNavigator.build(srcIntent.getStringExtra("url"))
                .withFlags(srcIntent.getFlags())
                .withExtras(srcIntent.getExtras())
                .navigate();
    }

    /**
     * Uses the same task matching as bringRecentTaskToFront, but also starts the intent, with
     * NEW_TASK added, once the app is in the foreground or has been moved there. A background
     * match with id -1 keeps the scan going, and false sends the caller to the splash fallback.
     */
    private static boolean bringRecentTaskToFrontAndStart(ActivityManager activityManager, Context context, String targetPkgName, Intent intent) {
        List<ActivityManager.RecentTaskInfo> recentTaskList = activityManager.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (recentTaskList != null && !recentTaskList.isEmpty()) {
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskList) {
                if (recentTaskInfo.baseIntent != null
                        && recentTaskInfo.baseIntent.getComponent() != null
                        && targetPkgName.equals(recentTaskInfo.baseIntent.getComponent().getPackageName())) {
                    int importance = getProcessImportance(activityManager, targetPkgName);
                    if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == importance) {
                        // 最近使用列表中存第本应用的进程组, 且该进程在前台
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    } else if (recentTaskInfo.id != -1) {
                        // 最近使用列表中存第本应用的进程组, 但该进程在后台且task id合法, 则调用ActivityManager.moveTaskToFront移到前台.
                        activityManager.moveTaskToFront(recentTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean bringAppTaskToFrontAndStart(ActivityManager activityManager, Context context, String targetPkgName, Intent intent, boolean isRouter) {
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        if (appTaskList != null && !appTaskList.isEmpty()) {
            ActivityManager.AppTask targetTask = null;
            ActivityManager.RecentTaskInfo taskInfo = null;
            for (ActivityManager.AppTask appTask : appTaskList) {
                taskInfo = appTask.getTaskInfo();
                if (taskInfo.baseIntent != null
                        && taskInfo.baseIntent.getComponent() != null
                        && targetPkgName.equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                    targetTask = appTask;
                    break;
                }
            }
            if (targetTask == null) {
                return false;
            }

            // taskInfo still refers to the matched task here, because the loop breaks right after
            // finding it.
            int importance = getProcessImportance(activityManager, targetPkgName);
            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == importance) {
                // 最近使用列表中存第本应用的进程组, 且该进程在前台
                targetTask.startActivity(context, intent, null);
                return true;
            } else if (taskInfo.id != -1) {
                // 最近使用列表中存第本应用的进程组, 但该进程在后台且task id合法, 则调用AppTask.moveToFront移到前台.
                try {
                    targetTask.moveToFront();
                    targetTask.startActivity(context, intent, null);
                    return true;
                } catch (Exception e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }
        }

        return false;
    }

    /**
     * Builds a new Gson on each call, with EnumTypeAdapter registered for MsgType, Action and
     * PageType. Both payload and params parsing depend on these registrations.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(MsgType.class, new EnumTypeAdapter<>())
                .registerTypeAdapter(Action.class, new EnumTypeAdapter<>())
                .registerTypeAdapter(PageType.class, new EnumTypeAdapter<>())
                .create();
    }

    /**
     * Returns the class of the top activity on ActivityStack when its name starts with the
     * robo-advisor package prefix, and ZntgHomeActivity in every other case. For example, a top
     * activity under com.cylelor.app.xf.robo.advisor.pages returns its own class, while
     * HsMainActivity on top or an empty stack gives ZntgHomeActivity.
     */
    private static Class<? extends Activity> getRoboAdvisorActivityClass() {
        Class<? extends Activity> clazz = ZntgHomeActivity.class;
        Activity top = ActivityStack.getInstance().top();
        if (top == null) {
            clazz = ZntgHomeActivity.class;
        } else {
            clazz = top.getClass();
            if (!top.getClass().getName().startsWith("com.cylelor.app.xf.robo.advisor")) {
                clazz = ZntgHomeActivity.class;
            }
        }

        return clazz;
    }

    /**
     * Hands the intended destination to SplashActivity in the "targetIntent" extra.
     * bringAppToFrontOrLaunch passes null here.
     */
    private static void startSplashWithTarget(Context context, Intent targetIntent) {
        Intent splashIntent = new Intent();
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashIntent.setClass(context, SplashActivity.class);
        splashIntent.putExtra("targetIntent", targetIntent);
        context.startActivity(splashIntent);
    }

    /**
     * Both codes are trimmed before they are checked, so " 600000 " becomes "600000". A null code,
     * or a stockType that does not parse as an int, throws inside the try block and is only
     * logged, so nothing opens.
     */
    public static void openStockDetail(Context context, Params params) {
        try {
            String stockCode = params.getStockCode().trim();
            String stockType = params.getStockType().trim();

            if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockType)) {
                return;
            }
            int market = Integer.parseInt(stockType);
            StockInfo2 stockInfo = new StockInfo2(new CodeInfo(stockCode, market));

            Intent intent = new Intent(context, StockDetailActivity.class);
            intent.putExtra("stock_key", stockInfo);
            intent.putExtra("info_site", "FA");
            intent.putExtra("activity_id", "1-6");
            startActivityWithRouting(context, intent);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Marks the message read with state 1 for the current account and removes its category from
     * MessageView before opening the list. The list is opened for the current account code, not
     * for the push's clientId.
     */
    public static void openMessageList(Context context, Params params) {
        // 将消息列表置为已读
        MessageDatabase.getInstance().setReadState(
                params.getCategoryId(),
                params.getMsgId(),
                CategoryHelper.getCurrentAccountCode(),
                1);
        MessageView.dismissMessage(context, params.getCategoryId());
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        intent.putExtra("categoryId", params.getCategoryId());
        intent.putExtra("clientId", CategoryHelper.getCurrentAccountCode());
        intent.putExtra("categoryName", params.getCategoryName());
        startActivityWithRouting(context, intent);
    }

    /**
     * Asks the service registry for an activity class and starts it through the routing helper.
     * Only the map callback starts anything, and only when its "activityType" equals the requested
     * name. A "clazz" value of the wrong type fails the cast, and the inner catch logs it.
     */
    private static void startInvestActivity(Context context) {
        try {
            ServiceCallback result = new ServiceCallback() {
                @Override
                public void onError(String errorMessage) {
                    LogUtils.warn(TAG, "start invest failure:" + errorMessage);
                }

                @Override
                public void onResult(String activityType) {
                    LogUtils.info(TAG, "unknown:" + activityType);
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResult(Map<String, Object> map) {
                    try {
                        String type = "com.cylelor.app.react.activities.InvestActivity";
                        if (type.equals(map.get("activityType"))) {
                            Class<? extends Activity> clazz = (Class<? extends Activity>) map.get("clazz");
                            Intent intent = new Intent();
                            intent.setClass(context, clazz);
                            startActivityWithRouting(context, intent);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG, "start invest failure", e);
                    }
                }
            };
            // The requested type must match the string compared in onResult, or the returned class
            // is ignored.
            result.setParam("activityType", "com.cylelor.app.react.activities.InvestActivity");
            ServiceManager.getInstance().getService("com.cylelor.app.react.modules.service.ActivityClassService").makeServiceCall(result);
        } catch (Exception e) {
            LogUtils.error(TAG, "start invest failure", e);
        }
    }

    /**
     * Central launcher used by most page types. When c_2.a().a(context) returns 62 and
     * HsMainActivity is the base of the top task, setFlags replaces every earlier flag with
     * NEW_TASK, so a SINGLE_TOP set by a caller is dropped on this path. Otherwise the
     * SDK-specific task helper is tried. Any failure sends the unchanged intent to SplashActivity
     * as its target.
     */
    private static void startActivityWithRouting(Context context, Intent intent) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName();
        String mainActivityClassName = HsMainActivity.class.getName();

        boolean isRouter = intent.getBooleanExtra("isRouter", false);

        if (62 == c_2.a().a(context)) {
            if (isBaseActivityOf(context, mainActivityClassName)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isRouter) {
                    routeIntent(intent);
                } else {
                    context.startActivity(intent);
                }
                return;
            }
        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bringAppTaskToFrontAndStart(activityManager, context, pkgName, intent, isRouter))
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && bringRecentTaskToFrontAndStart(activityManager, context, pkgName, intent))) {
                return;
            }
        }
        startSplashWithTarget(context, intent);
    }

    /**
     * With a non-empty url, the message is marked read and clicked, its category is dismissed from
     * MessageView, the open is logged, and MessageWebViewActivity receives the share title and
     * summary. An empty url opens the main activity on its "message" home tab instead.
     */
    private static void openMessageWebView(Context context, Params params) {
        String url = params.getUrl();
        if (!TextUtils.isEmpty(url)) {
            MessageDatabase database = MessageDatabase.getInstance();
            // 设置消息的阅读状态
            database.setReadState(
                    params.getCategoryId(),
                    params.getMsgId(),
                    params.getClientId(),
                    1);
            // 设置消息的点击记录
            database.updateClickMessageStateFor(params.getCategoryId(),
                    params.getMsgId(),
                    CategoryHelper.getCurrentAccountCode(),
                    1);

            // 告知消息列表,不再显示此消息
            String categoryId = params.getCategoryId();
            MessageView.dismissMessage(context, categoryId);

            Map<String, String> props = new HashMap<>();
            props.put("categoryId", categoryId);
            props.put("messageId", params.getMsgId());
            props.put("messageSourceType", "1");
            Analytics.onEvent("110036", props);

            Intent intent = new Intent();
            intent.setClass(context, MessageWebViewActivity.class);
            intent.putExtra("title", params.getPageTitle());
            intent.putExtra("url", params.getUrl());
            intent.putExtra("module", "message");
            intent.putExtra("messageTypeName", params.getCategoryName());
            intent.putExtra("shareTitle", params.getAccTitle());
            intent.putExtra("shareDesc", params.getSummary());
            intent.putExtra("isRouter", true);
            startActivityWithRouting(context, intent);
        } else {
            startMainWithExtra(context, "home_tab_id", "message");
        }
    }

    /**
     * Private so the static-only class is never instantiated.
     */
    private PushRouter() {
    }
}
