/*
 * Lists the new shares open for subscription today plus those not yet issued, grouped and sorted
 * by prospectus date, with a calendar reminder per date group. Construction registers a date
 * broadcast receiver and sends two requests whose replies both land in queryCallback. After the
 * second reply, the parsed issues are grouped into issuesByGroup and groupTitles and handed to
 * NewShareGroupAdapter. Adapter clicks add a reminder (asking the host activity for calendar
 * permission when missing), open the system calendar, or open one-key purchase. Reminder state is
 * saved in preferences and read back into each issue's remind flag.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.RequestSender;
import com.cylelor.trade.newshare.activity.NewShareIssueActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.adapter.NewShareGroupAdapter;
import com.cylelor.trade.newshare.model.CalendarRemindStore;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.cylelor.trade.newshare.util.NewShareCalendarUtil;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.json.JsonArray2;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.NewShareRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewShareIssueView extends LinearLayout
        implements View.OnClickListener, NewShareIssueActivity.ActivityPermissionListener {
    private Context context;
    private View rootView;
    private MovePageListView listView;//显示列表
    private LinearLayout emptyView;//缺省样式
    private List<NewShareIssue> issueList;// 可以申购的新股列表
    /**
     * Keys are prospectus dates. The response handler inserts each key with a null value, and
     * groupIssues later fills it with the issues of that date.
     */
    private Map<String, List<NewShareIssue>> issuesByGroup;//每一组的新股列表
    private NewShareGroupAdapter adapter;//列表适配器
    /**
     * Date titles in ascending order, rebuilt by groupIssues; the adapter's group index is an
     * index into this list.
     */
    private List<String> groupTitles;//组信息
    private JsonArray2 resultList;//返回结果集

    private ProgressDialog progressDialog;// 进度框
    private Boolean loaded = false;
    private DateChangeReceiver receiver;//接收器

    /**
     * These three fields hold the selection recorded by the add-notification click, so
     * requestReminder can finish the job after the permission prompt.
     */
    private int selectedGroupIndex;// 当前点击位置
    private String selectedGroupTitle;
    private String selectedNames;

    public interface PermissionListener {
        void requestCalendarPermission();
    }
    private PermissionListener permissionListener;

    private SharedPreferences prefs;

    /**
     * Counts replies to the two requests sent by queryIssues. Grouping waits until it reaches 2,
     * and groupIssues resets it to 0.
     */
    private int responseCount = 0;//返回个数


    protected ResponseListener queryCallback = new ResponseListener() {

        @Override
        public void onResponse(HttpResponse response) {
            NewShareRequest newShareRequest = new NewShareRequest(response);
            final JsonObject2 result = newShareRequest.getResult();
            JsonObject2 resultObj;
            try {
                // Incremented before parsing, so a reply that fails to parse still counts toward
                // the two expected replies.
                responseCount++;
                // Reply layout read here: data is an array whose first element is an object, and
                // the value under that object's first key is the array of issue records.
                resultObj = result.getJsonArray("data").getJsonObject(0);

                String mIkey = resultObj.names().getString(0);
                resultList = resultObj.getJsonArray(mIkey);
                for (int i = 0; i < resultList.length(); i++) {
                    JsonObject2 value = resultList.getJsonObject(i);
                    NewShareIssue issue = new NewShareIssue();
                    issue.setStockName(value.getString("prod_name"));
                    issue.setStockCode(value.getString("prod_code"));
                    issue.setIssuePrice(ButtonStyler.formatNumber(value.getString("issue_price"), "###.##"));
                    issue.setPeRatio(ButtonStyler.formatNumber(value.getString("diluted_pe_ratio"), "###.##"));
                    issue.setAllotMax(value.getString("allot_max"));
                    issue.setProspectusDate(ButtonStyler.formatDate(value.getString("prospectus_date")));
                    issue.setBriefIntroduction(value.getString("brief_introduction"));
                    issue.setMarket(ButtonStyler.convertMarket(value.getString("secu_market"))); // 交易市场代码
                    issue.setIssueVolume(value.getString("issue_vol"));// 发行数量
                    issue.setWorthValue(value.getString("worth_value"));
                    issue.setIndustry(value.getString("indurstry"));
                    issueList.add(issue);
                    // Only the date key is recorded now, so several issues sharing a prospectus
                    // date collapse into one key; the lists themselves are built in groupIssues.
                    issuesByGroup.put(issue.getProspectusDate(), null);
                }
            } catch (Exception e) {
                // The network callback posts UI work to the view's message queue, so the list is
                // refreshed on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(issueList);
                    }
                });
                e.printStackTrace();
            }
            // Example: the first reply brings the count to 1 and nothing is shown; the second
            // brings it to 2, and grouping plus refresh are posted. Both replies add to the same
            // issueList and map.
            if (responseCount == 2) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        groupIssues();
                        refreshList(issueList);
                    }
                });
            }
        }
    };

    /**
     * 刷新页面
     *
     * @param data
     */
    private void refreshList(List data) {
        hideProgress();
        // Empty data shows the placeholder view. Otherwise the adapter receives the current titles
        // and map and is set on the list again.
        if (data.size() > 0) {
            adapter.setData(groupTitles, issuesByGroup);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            // 显示空白页面
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询新股申购
     */
    private void queryIssues() {
        showProgress();
        // Two requests, purchase_today and not_issued, each with a page count of 200, share one
        // callback and feed the same list.
        NewShareRequest newShareRequest = new NewShareRequest("purchase_today");
        newShareRequest.setPageCount("200");
        RequestSender.send(newShareRequest, queryCallback);
        newShareRequest = new NewShareRequest("not_issued");
        newShareRequest.setPageCount("200");
        RequestSender.send(newShareRequest, queryCallback);
    }

    /**
     * 对数据进行分组
     * 相同日期的数据分为一组
     */
    private void groupIssues() {
        responseCount = 0;
        groupTitles = new ArrayList<String>();
        // Stored reminders apply only when the saved remind key contains the current key.
        // Otherwise calendarRemind stays an empty map and every grouped issue gets flag "0".
        String currentRemind = NewShareCalendarUtil.remindKey;
        CalendarRemindStore remind = NewShareCalendarUtil.loadRemind(prefs, "new_share_date_remind", context);
        if (remind == null) {
            remind = new CalendarRemindStore();
        }
        Map<String, String> calendarRemind = new HashMap<String, String>();
        if (StringUtils.contains(remind.getRemindKey(), currentRemind)) {
            calendarRemind = remind.getRemindMap().get(currentRemind);
        }
        // 相同组的集合
        List<NewShareIssue> truncIssues = null;
        for (String title : issuesByGroup.keySet()) {
            String remindFlag;
            truncIssues = new ArrayList<NewShareIssue>();
            for (int i = 0; i < issueList.size(); i++) {
                NewShareIssue issue = issueList.get(i);
                // StringUtils.contains is a substring test that returns false when either side is
                // null, so issues whose prospectus date is null match no title.
                if (StringUtils.contains(title, issue.getProspectusDate())) {
                    // When the stored map has no entry for the current key, calendarRemind is null
                    // and the issues keep whatever flag they already had.
                    if (calendarRemind != null) {
                        remindFlag = calendarRemind.get(title);
                        if (remindFlag != null &&  remindFlag.equals("1")) {
                            issue.setRemindFlag("1");
                        } else {
                            issue.setRemindFlag("0");
                        }
                    }
                    truncIssues.add(issue);
                }
            }
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // this put is allowed while iterating its keySet.
            issuesByGroup.put(title, truncIssues);
            groupTitles.add(title);
        }
        // 对日期字符串进行排序
        Collections.sort(groupTitles, new Comparator<String>() {
            public int compare(String str1, String str2) {
                if (ButtonStyler.isBefore(str1, str2)) {
                    return -1;
                } else if (StringUtils.contains(str1, str2)) {
                    return 0;
                }
                return 1;
            }
        });
    }

    /**
     * 注册日期广播
     */
    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Custom action: any broadcast carrying it makes DateChangeReceiver reload the list.
        filter.addAction("android.intent.action.NEW_SHARE_ISSUE_DATE");
        receiver = new DateChangeReceiver();
        context.registerReceiver(receiver, filter);
    }

    /**
     * 收到日期广播后重新查询
     */
    public class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fresh collections are created before re-querying, so the two new replies are not
            // merged with issues from the earlier load.
            issueList = new ArrayList<NewShareIssue>();
            issuesByGroup = new HashMap<String, List<NewShareIssue>>();
            queryIssues();
        }
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public NewShareIssueView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView already registers a receiver, so this registers again only after
        // onDetachedFromWindow has unregistered it and set the field to null. That avoids
        // registering twice across detach and reattach.
        if (receiver == null) {
            registerDateReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setCheckSelfPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }
    /**
     * 为当前选中的组添加日历提醒
     */
    @Override
    public void requestReminder() {
        // Uses the selection stored by the last add-notification click, so that click must have
        // run first. Any exception while inserting the event is reported as a missing calendar
        // permission.
        try {
            addCalendarReminder(selectedGroupIndex, selectedGroupTitle, selectedNames);
        } catch (Exception e) {
            NewShareDialogUtil.showDialog(context, "日期权限被禁止,请去开通日期权限");
            e.printStackTrace();
        }
    }

    /**
     * 提示日期权限被禁止
     */
    @Override
    public void showPermissionDenied() {
        NewShareDialogUtil.showDialog(context,
                "日期权限被禁止,请去开通日期权限");
    }

    /**
     * 添加提醒
     */
    public void addCalendarReminder(int groupIndex, String groupTitle, String items) {
        // The event starts at the group title with "090000" appended and ends at the title with
        // "150000" appended, both parsed by ButtonStyler.parseDateTime. Insertion counts as
        // success when the returned hint contains "1"; otherwise the hint is shown as a toast.
        String hint = NewShareCalendarUtil.addCalendarEvent(NewShareCalendarUtil.getCalendarHandle(context), context, items,
                ButtonStyler.parseDateTime(groupTitle + "090000"),
                ButtonStyler.parseDateTime(groupTitle + "150000"));
        if (StringUtils.contains(hint, "1")) {
            NewShareCalendarUtil.showHint(context, "已添加日历提醒");
            adapter.refreshButtons(groupIndex, listView);
            // 更新状态
            CalendarRemindStore remind = NewShareCalendarUtil.loadRemind(prefs, "new_share_date_remind", context);
            String currentRemind = NewShareCalendarUtil.remindKey;
            if (remind == null) {
                remind = new CalendarRemindStore();
            }
            // Saving sets the store's key to the current remind key, so groupIssues reads this map
            // back on the next load. This date is marked "1" in the inner map for that key.
            remind.setRemindKey(currentRemind);
            HashMap<String, Map<String, String>> info = remind.getRemindMap();
            if (info == null ) {
                info = new HashMap<String, Map<String, String>>();
            }
            Map<String, String> calendarRemind = info.get(currentRemind);
            if (calendarRemind == null) {
                calendarRemind = new HashMap<String, String>();
            }
            calendarRemind.put(groupTitle, "1");
            info.put(currentRemind, calendarRemind);
            remind.setRemindMap(info);
            NewShareCalendarUtil.saveRemind(prefs, "new_share_date_remind", remind, context);
            // 更新队列
            List<NewShareIssue> issues = issuesByGroup.get(groupTitle);
            for (int i = 0; i < issues.size(); i++) {
                NewShareIssue issue = issues.get(i);
                issue.setRemindFlag("1");
            }
        } else {
            ButtonStyler.showToast(hint);
        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        registerDateReceiver();
        progressDialog = ButtonStyler.createProgressDialog(context);
        prefs = LocalAccountStore.getPreferences(getContext(), "com.cylelor.openaccount");
        issueList = new ArrayList<NewShareIssue>();
        issuesByGroup = new HashMap<String, List<NewShareIssue>>();
        // The layout is inflated into this view; emptyView is looked up on this view and listView
        // on the returned root, and both search the same children.
        rootView = inflate(getContext(),R.layout.new_share_issue, this);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) rootView.findViewById(R.id.lv_his_subscribe);
        queryIssues();
        adapter = new NewShareGroupAdapter(context, R.layout.new_share_issue_item_group_title);
        adapter.setOnItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_add_notification: // 添加提醒
                        ((NewShareIssueActivity) context).setPermissionListener(NewShareIssueView.this);
                        // The adapter stores the group's index in the button's tag, and that index
                        // selects from groupTitles.
                        selectedGroupIndex = (Integer) v.getTag();
                        selectedGroupTitle = groupTitles.get(selectedGroupIndex);
                        List<NewShareIssue> listItems = issuesByGroup.get(selectedGroupTitle);
                        selectedNames = "";
                        // Names are joined with commas and no trailing comma: a group of A, B and
                        // C gives "A,B,C", which is passed to addCalendarEvent.
                        for (int i = 0; i < listItems.size(); i++) {
                            NewShareIssue li = listItems.get(i);
                            selectedNames += li.getStockName();
                            if (i != listItems.size() - 1) {
                                selectedNames += ",";
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissonValue = ContextCompat.checkSelfPermission(context,
                                    "android.permission.WRITE_CALENDAR");
                            // 0 equals PackageManager.PERMISSION_GRANTED. Any other value hands
                            // off to the permission listener, and with no listener set the click
                            // does nothing further.
                            if (permissonValue != 0) {
                                if (permissionListener != null) {
                                    permissionListener.requestCalendarPermission();
                                }
                            } else {
                                try {
                                    addCalendarReminder(selectedGroupIndex, selectedGroupTitle, selectedNames);
                                } catch (Exception e) {
                                    NewShareDialogUtil.showDialog(context, "日期权限被禁止,请去开通日期权限");
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                addCalendarReminder(selectedGroupIndex, selectedGroupTitle, selectedNames);
                            } catch (Exception e) {
                                NewShareDialogUtil.showDialog(context, "日期权限被禁止,请去开通日期权限");
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.iv_search_sys_date: // 进入日历
                        Intent intent = null;
                        try {
                            intent = new Intent();
                            ComponentName cn;
                            // SDK 8 and later target the com.android.calendar package; older
                            // versions target com.google.android.calendar with the same activity
                            // class.
                            if (android.os.Build.VERSION.SDK_INT >= 8) {
                                cn = new ComponentName("com.android.calendar","com.android.calendar.LaunchActivity");
                            } else {
                                cn = new ComponentName("com.google.android.calendar","com.android.calendar.LaunchActivity");
                            }
                            intent.setComponent(cn);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (context.checkSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                                    ButtonStyler.showToast("请授予调用系统日历的权限");
                                } else {
                                    context.startActivity(intent);
                                }
                            } else {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // If the calendar activity cannot be started, this select-date action
                            // is tried instead, and a second failure is only logged.
                            intent = new Intent("android.intent.action.AnCal.ACTION_MODE_EDIT_SELECT_DATE");
                            e.printStackTrace();
                            try {
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case R.id.btn_new_share:
                        Intent oneKeyIntent = new Intent(context, NewShareOneKeyPurchaseActivity.class);
                        context.startActivity(oneKeyIntent);
                        break;
                    default:
                        // Any other id shows the id number itself as a long toast.
                        Toast.makeText(context, v.getId() + "", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * 显示progress
     */
    public void showProgress() {
        // A new dialog is created unless one is already showing. The context must be an Activity
        // because of the cast.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ButtonStyler.createProgressDialog(context);
        }
        if (context != null && progressDialog != null &&
                !((Activity) context).isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏progress
     */
    public void hideProgress() {
        // Dismisses only when the dialog is showing and the Activity is not finishing; the cast
        // requires the context to be an Activity.
        if (context != null && progressDialog != null
                && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
