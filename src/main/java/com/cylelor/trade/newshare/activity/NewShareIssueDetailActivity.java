/*
 * Shows the detail screen for one new share, in one of two layouts chosen by the type of the
 * subscription record passed in the intent. onCreate binds the child views and click listeners,
 * reads the intent extras, then fillViews fills the views. Type "1" fills them from the record's
 * lucky-number data and computes the amount and balance still to pay. It then starts requests
 * whose replies come back later and overwrite some fields: a next-day lookup for the lucky date,
 * and the lottery (421) and match-number (406) trade queries, which return through the handler
 * into handleQueryResult. Type "2" fills them from the issue data, shows the apply button only on
 * the issue day, and sets `date`. The calendar link uses `date` to write a calendar event, store
 * the reminded day per account in shared preferences and broadcast it.
 */
package com.cylelor.trade.newshare.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.util.NewShareCalendarUtil;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.cylelor.trade.newshare.NewShareApi;
import com.cylelor.trade.newshare.model.CalendarRemindStore;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.model.response.TNextDayResponse;
import com.cylelor.trade.newshare.view.NewShareIssueDetailApplyInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailApplyStateView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailBankInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailComInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailIssueStateView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.api.error.ErrorMessages;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.packet.trade.RequestPacket;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.LogUtil;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Expects an intent carrying the "newShareSubscribe" parcelable; the "sysDatecontent" and
 * "show_subs_message" extras are optional.
 */
public class NewShareIssueDetailActivity extends BaseTradeActivity {
    private Context context;
    private NewShareTitleView titleView;
    private NewShareIssueDetailBankInfoView bankInfoView;
    private NewShareIssueDetailApplyInfoView applyInfoView;
    private NewShareIssueDetailApplyStateView applyStateView;
    private NewShareIssueDetailIssueStateView issueStateView;
    private NewShareIssueDetailComInfoView comInfoView;
    private NewShareSubscribe subscribeInfo;
    private Button applyButton;
    private TextView addCalendarRemindView;
    private TextView calendarView;
    private SharedPreferences prefs;

    /**
     * These values go to the child views' setMode and showRows, which decide what each one shows;
     * fillViews also passes the raw values 7 and 8 to bankInfoView.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    public final int modeFour = 4;
    public final int modeFive = 5;
    public final int modeSix = 6;//日期提醒

    public final String modeKey = "mode";
    /**
     * Copied from subscribeInfo.getType() in onCreate. "1" selects the subscription layout and "2"
     * the issue layout; any other value leaves every view as inflated.
     */
    private String type = "";
    private String applyDate = "";
    /**
     * Filled from the "sysDatecontent" extra and used only as the text of the calendar event.
     * fillViews declares a local variable of the same name, so that local never changes this
     * field.
     */
    private String sysDate = "";
    /**
     * The issue date in yyyyMMdd form, set only by the type "2" branch of fillViews.
     * addCalendarReminder appends "090000" and "150000" to it to get the event's start and end
     * times.
     */
    private String date;
    /**
     * Defaults to true when the extra is absent. It is read only for status 4, where it is passed
     * to applyInfoView.showRows.
     */
    private boolean showSubsMessage = true;

    /**
     * Only request code 1 is handled, and grantResults must hold at least one entry. When the
     * permission is granted it does the same as the reminder link's click listener; any exception
     * thrown while adding the reminder falls back to the permission dialog.
     */
    private void handleCalendarPermission(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        addCalendarReminder(sysDate);
                        bankInfoView.setMode(modeSix);//显示日历提醒状态
                    } catch (Exception e) {
                        NewShareDialogUtil.showMessageDialog(this, "日期权限被禁止,请去开通日期权限");
                        e.printStackTrace();
                    }
                } else {
                    NewShareDialogUtil.showMessageDialog(this, "日期权限被禁止,请去开通日期权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The two checks are independent, so both queries can be sent. A status other than "1" resends
     * the lottery query, and a missing match amount or first match number sends the match-number
     * query. Both replies arrive later on the handler.
     */
    private void checkSubscribeStatus(NewShareLuckyNumber luckyNumber) {
        if (!TextUtils.equals(luckyNumber.getStatus(), "1")) {
            queryLuckyList();
        }
        if (ButtonStyler.isEmptyValue(subscribeInfo.getLuckyNumber().getMatchAmount())
                || ButtonStyler.isEmptyValue(subscribeInfo.getLuckyNumber().getBeginMatchNo())) {
            queryMatchInfo();
        }
    }

    /**
     * luckyDate must not be null, because length() is called on it. An empty date sends no
     * request, so the lucky date set from the record stays.
     */
    private void loadLuckyDates(String luckyDate) {
        ResponseHandler responseHandler = new ResponseHandler() {

            // Each row with a non-empty second date overwrites the view's lucky date, so the last
            // such row wins; if there are no such rows the view keeps its earlier value.
            public void handleNextDayList(
                    ArrayList<TNextDayResponse> mStandardHttpResponse) {
                for (int i = 0; i < mStandardHttpResponse.size(); i++) {
                    TNextDayResponse mTNextDayResponse = mStandardHttpResponse
                            .get(i);
                    if (!TextUtils.isEmpty(mTNextDayResponse.getSecondDate())) {
                        applyStateView.setLuckyDate(ButtonStyler.formatDate(
                                mTNextDayResponse.getSecondDate(), "yyyy.MM.dd"));
                    }
                }
            }

            // Gives the type used to parse the reply as a StandardHttpResponse that wraps a list.
            // The cast in successWithStandardResponse expects the handler to pass that list
            // itself.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TNextDayResponse>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.log(e.getMessage());
            }

            @Override
            public void successWithStandardResponse(Object object) {
                handleNextDayList((ArrayList<TNextDayResponse>) object);
            }

        };
        if (luckyDate.length() > 0) {
            NewShareApi.queryNextDay(luckyDate + ",", context, responseHandler);
        }
    }

    /**
     * Dispatches on the reply's function id: 421 is the lottery query and 406 the match-number
     * query. Any other id is ignored. Called both for replies with return code 0 and, from
     * handleResponse, for numeric errors it does not recognise.
     */
    private void handleQueryResult(ResponseMessage message) {
        RequestPacket packet;
        RequestPacket responsePacket;
        byte[] result = message.getMessageBody();
        switch (message.getFunctionId()) {
            case 421:
                // 查询摇号
                packet = new RequestPacket(result);
                for (int i = 0; i < packet.getRowCount(); i++) {
                    packet.setIndex(i);
                    // responsePacket is the same object as packet, so the row chosen by setIndex
                    // is the one loadCurrentRow reads.
                    responsePacket = packet;
                    responsePacket.loadCurrentRow();
                    NewShareLuckyNumber luckyNumber = new NewShareLuckyNumber();
                    luckyNumber.setStockCode(responsePacket.getString("stock_code"));
                    luckyNumber.setStockName(responsePacket.getString("stock_name"));
                    luckyNumber.setStockAccount(responsePacket.getString("stock_account"));
                    luckyNumber.setEntrustPrice(responsePacket.getString("entrust_price"));
                    luckyNumber.setEntrustDate(responsePacket.getString("entrust_date"));
                    luckyNumber.setIpoLuckyAmount(responsePacket.getString("ipo_lucky_amount"));
                    luckyNumber.setLuckyBalance(responsePacket.getString("lucky_balance"));
                    luckyNumber.setEntrustAmount(responsePacket.getString("entrust_amount"));
                    luckyNumber.setStockType(responsePacket.getString("stock_type"));
                    luckyNumber.setExchangeType(responsePacket.getString("exchange_type"));
                    // Runs once per row, so with several rows the apply amount shows the last
                    // row's entrust_amount.
                    applyInfoView.setApplyAmount(ButtonStyler.formatAmount(responsePacket.getString("entrust_amount")));
                }
                break;
            case 406:
                // 查询配号
                packet = new RequestPacket(result);
                for (int i = 0; i < packet.getRowCount(); i++) {
                    packet.setIndex(i);
                    // Each value is written only while the record still lacks it, so a value that
                    // came with the record is never overwritten. With several rows the last row's
                    // values win, and the first match number is read by column position (3), not
                    // by name.
                    if (ButtonStyler.isEmptyValue(subscribeInfo.getLuckyNumber().getMatchAmount())) {
                        applyInfoView.setMatchInfoAmount(packet.getString("occur_amount"));
                    }
                    if (ButtonStyler.isEmptyValue(subscribeInfo.getLuckyNumber().getBeginMatchNo())) {
                        applyInfoView.setBeginMatchInfo(packet.getStringAt(3));
                    }
                }
                break;
        }
    }

    /**
     * The handler is built when the activity is created, so it runs on the main thread and may
     * touch views. Messages that carry no ResponseMessage are dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                // A non-zero return code is an error reply, handled by handleResponse; a zero code
                // is a normal reply, handled by handleQueryResult.
                if (message.getReturnCode() != 0) {
                    NewShareIssueDetailActivity.this.handleResponse(message);
                } else {
                    RequestPacket outPacket = new RequestPacket(message.getMessageBody());
                    outPacket.getErrorInfo();
                    outPacket.getRowCount();
                    NewShareIssueDetailActivity.this.handleQueryResult(message);
                }
            }
        }
    };


    /**
     * 日历提醒
     */
    private void addCalendarReminder(String remindContent) {
        // Makes an event on `date` from 09:00:00 to 15:00:00. It counts as added when the returned
        // string contains "1"; otherwise nothing is saved or broadcast. Exceptions are not caught
        // here but by the callers, which then show the permission dialog.
        Uri calendars = NewShareCalendarUtil.getCalendarUri(context);
        String addPosition = NewShareCalendarUtil.addCalendarEvent(calendars, context, remindContent,
                ButtonStyler.toTimeMillis(date + "090000"), ButtonStyler.toTimeMillis(date + "150000"));
        if (StringUtils.contains(addPosition, "1")) {
            NewShareCalendarUtil.showToast(context, "已添加日历提醒");
            // The store, the map of accounts and the map of dates for this account are each
            // created when missing, so the first reminder builds the whole structure. Adding the
            // same date again just writes "1" once more.
            CalendarRemindStore calendarRemindStore1 = NewShareCalendarUtil.readRemindStore(prefs, "new_share_date_remind", context);
            // The account id is a static field of NewShareCalendarUtil, so reminders are stored
            // under whichever account that field holds at this moment.
            String accountId = NewShareCalendarUtil.accountId;
            if (calendarRemindStore1 == null) {
                calendarRemindStore1 = new CalendarRemindStore();
            }
            calendarRemindStore1.setAccountId(accountId);    //保存账号

            HashMap<String, Map<String, String>> shareHashMap = calendarRemindStore1.getRemindMap();
            if (shareHashMap == null) {
                shareHashMap = new HashMap<>();
            }
            //通过账号获取信息
            Map<String, String> shareDateKey = shareHashMap.get(accountId);
            if (shareDateKey == null) {
                shareDateKey = new HashMap<>();
            }
            shareDateKey.put(date, "1");    //日期，添加
            shareHashMap.put(accountId, shareDateKey);    //更新账号信息
            calendarRemindStore1.setRemindMap(shareHashMap);
            NewShareCalendarUtil.saveRemindStore(prefs, "new_share_date_remind", calendarRemindStore1, context);

            // Sends the reminded date in the "date" extra, in the same yyyyMMdd form as the stored
            // key.
            Intent intent = new Intent("android.intent.action.NEW_SHARE_ISSUE_DATE");
            intent.putExtra("date", date);
            sendBroadcast(intent);
        }
    }

    /**
     * Must run after setContentView so that findViewById finds the views. It also opens prefs,
     * which addCalendarReminder needs later.
     */
    private void initViews() {
        prefs = LocalAccountStore.getPreferences(context, "com.cylelor.openaccount");
        titleView = (NewShareTitleView) findViewById(com.facebook.react.R.id.title);
        bankInfoView = (NewShareIssueDetailBankInfoView) findViewById(R.id.new_share_issue_detail_bank_info);
        applyInfoView = (NewShareIssueDetailApplyInfoView) findViewById(R.id.new_share_issue_detail_apply_info);
        applyStateView = (NewShareIssueDetailApplyStateView) findViewById(R.id.new_share_issue_detail_apply_state);
        issueStateView = (NewShareIssueDetailIssueStateView) findViewById(R.id.new_share_issue_detail_issue_state);
        comInfoView = (NewShareIssueDetailComInfoView) findViewById(R.id.new_share_issue_detail_com_info);
        applyButton = (Button) findViewById(R.id.btn_apply_now);
        // Both calendar links sit inside the bank-info view, so they are looked up in that view
        // and not in the whole layout.
        addCalendarRemindView = (TextView) bankInfoView.findViewById(R.id.tv_add_calendar_remind);
        addCalendarRemindView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // From API 23 calendar access is granted at runtime. If it is missing, this
                // listener only shows the dialog and adds nothing; below API 23 the permission is
                // granted at install, so the reminder is added directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        NewShareDialogUtil.showMessageDialog(NewShareIssueDetailActivity.this, "日期权限被禁止,请去开通日期权限");
                    } else {
                        try {
                            addCalendarReminder(sysDate);
                            // The reminder mode is set whenever addCalendarReminder returns
                            // without throwing.
                            bankInfoView.setMode(modeSix);//显示日历提醒状态
                        } catch (Exception e) {
                            NewShareDialogUtil.showMessageDialog(NewShareIssueDetailActivity.this, "日期权限被禁止,请去开通日期权限");
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        addCalendarReminder(sysDate);
                        bankInfoView.setMode(modeSix);//显示日历提醒状态
                    } catch (Exception e) {
                        NewShareDialogUtil.showMessageDialog(NewShareIssueDetailActivity.this, "日期权限被禁止,请去开通日期权限");
                        e.printStackTrace();
                    }
                }
            }
        });

        calendarView = (TextView) bankInfoView.findViewById(R.id.tv_calendar);
        calendarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Opens the calendar app by an explicit component. If that component is not
                    // installed, startActivity throws, and the catch below only prints the stack
                    // trace.
                    if (Build.VERSION.SDK_INT >= 8) {
                        ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                        intent.setComponent(cn);
                    } else {
                        ComponentName cn = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
                        intent.setComponent(cn);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the one-key purchase screen without passing any extras.
        applyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //一键新股申购
                Intent intent = new Intent(NewShareIssueDetailActivity.this, NewShareOneKeyPurchaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Needs subscribeInfo and type to be set first, which onCreate does. The type "1" branch also
     * starts the follow-up requests.
     */
    private void fillViews() {
        getIntent().getIntExtra(modeKey, modeOne);
        titleView.setTitle("新股发行详情");
        if (type != null && type.equals("1")) {
            applyButton.setVisibility(View.GONE);
            comInfoView.setVisibility(View.GONE);
            issueStateView.setMode(modeOne);
            NewShareLuckyNumber luckyNumber = subscribeInfo.getLuckyNumber();
            applyDate = luckyNumber.getApplyDate();
            // A null or non-numeric status throws NumberFormatException. Statuses outside 1 to 5
            // leave the bank-info and apply-info modes unchanged.
            switch (Integer.parseInt(luckyNumber.getStatus())) {
                case 4:
                    bankInfoView.setMode(modeOne);
                    applyInfoView.showRows(modeOne, showSubsMessage);
                    break;
                case 3:
                    bankInfoView.setMode(modeTwo);
                    applyInfoView.setMode(modeTwo);
                    break;
                case 2:
                    bankInfoView.setMode(7);
                    applyInfoView.setMode(modeTwo);
                    break;
                case 1:
                    bankInfoView.setMode(modeThree);
                    applyInfoView.setMode(modeThree);
                    break;
                case 5:
                    bankInfoView.setMode(8);
                    applyInfoView.setMode(modeTwo);
                    break;
            }

            bankInfoView.setStockName(luckyNumber.getStockName());
            bankInfoView.setStockCode(luckyNumber.getStockCode());
            issueStateView.setPreIssuePrice(ButtonStyler.formatPrice(2, luckyNumber.getApplyPrice()));
            String marketPlace = "";
            String marketType = luckyNumber.getMarketType() == null ? "0" : luckyNumber.getMarketType();
            // A null market type counts as "0". Only 1 and 2 name an exchange; any other value
            // shows an empty place.
            switch (Integer.parseInt(marketType)) {
                case 1:
                    marketPlace = "上海证券交易所";
                    break;
                case 2:
                    marketPlace = "深圳证券交易所";
                    break;
            }
            issueStateView.setMarketPlace(marketPlace);

            applyInfoView.setApplyPrice(luckyNumber.getApplyPrice());
            applyInfoView.setApplyAmount(ButtonStyler.formatAmount(luckyNumber.getEntrustAmount()));
            applyInfoView.setMatchInfoAmount(ButtonStyler.formatAmount(luckyNumber.getMatchAmount()));
            applyInfoView.setBeginMatchInfo(luckyNumber.getBeginMatchNo());
            applyInfoView.setLuckyAmount(ButtonStyler.formatAmount(luckyNumber.getLuckyAmount()));
            applyInfoView.setLuckyBalance(ButtonStyler.formatDecimal(ButtonStyler.formatAmount(luckyNumber.getLuckyBalance()), "0.00"));
            // The shares still to pay for: lucky amount minus paid and abandoned. For example,
            // 1000 lucky, 500 paid and 0 abandoned gives 500.
            int subsAmount = ButtonStyler.toInt(luckyNumber.getLuckyAmount()) - (ButtonStyler.toInt(luckyNumber.getPaidAmount()) + ButtonStyler.toInt(luckyNumber.getAbandonAmount()));
            applyInfoView.setSubsAmount(ButtonStyler.formatAmount(String.valueOf(subsAmount)));
            BigDecimal subsAmountLong = new BigDecimal(subsAmount);
            // The price must be a numeric string, or the BigDecimal constructor throws. For
            // example, 500 shares at 10.50 gives a balance of 5250.00, passed on as the double
            // 5250.0.
            BigDecimal entrustPrice = new BigDecimal(luckyNumber.getApplyPrice());
            BigDecimal subsBalance = subsAmountLong.multiply(entrustPrice);
            double subsBalanceDouble = subsBalance.doubleValue();

            // Zero always uses the "0.00" pattern. Other values use "0.00" when needsFixedDecimals
            // accepts their string form, and "#.##" otherwise.
            if (subsBalanceDouble == 0.0) {
                applyInfoView.setSubsBalance(ButtonStyler.formatDecimal(String.valueOf(subsBalanceDouble), "0.00"));
            } else {
                if (NewShareDialogUtil.needsFixedDecimals(subsBalanceDouble + "")) {
                    applyInfoView.setSubsBalance(ButtonStyler.formatDecimal(String.valueOf(subsBalanceDouble), "0.00"));
                } else {
                    applyInfoView.setSubsBalance(ButtonStyler.formatDecimal(String.valueOf(subsBalanceDouble), "#.##"));
                }
            }

            applyStateView.setApplyDate(ButtonStyler.formatDate(luckyNumber.getApplyDate(), "yyyy.MM.dd"));
            applyStateView.setApplyCode(luckyNumber.getStockCode());
            applyStateView.setLuckyDate(ButtonStyler.formatDate(luckyNumber.getLuckyDate(), "yyyy.MM.dd"));
            // Both calls only send requests, so the lucky date, the apply amount and the match
            // fields may change after this method returns.
            loadLuckyDates(luckyNumber.getApplyDate());
            checkSubscribeStatus(luckyNumber);
        } else if (type != null && type.equals("2")) {
            issueStateView.setMode(modeTwo);

            NewShareIssue newShareIssue = subscribeInfo.getIssue();

            applyInfoView.setVisibility(View.GONE);
            applyStateView.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);

            // A local variable that shadows the field: today's date as yyyyMMdd, used to compare
            // with the issue date.
            String sysDate = TimeFormatUtils.formatDate(new Date(), "yyyyMMdd");
            // Removing the dashes puts the issue date in the same yyyyMMdd form as today's date,
            // so the two strings can be compared directly. A null issue date throws here.
            date = newShareIssue.getIssueDate().replaceAll("-", "");

            // On the issue day the issue's status is set to "3" on the model itself, which sets
            // modeFour below. The apply button then shows only before 15:00:00 of that day; for
            // example it is visible at 10:30 and hidden at 16:00.
            if (StringUtils.equals(sysDate, date)) {
                newShareIssue.setStatus("3");

                if (ButtonStyler.isBefore(TimeFormatUtils.formatDate(new Date(), "yyyyMMddHHmmss"), sysDate + "150000", "yyyyMMddHHmmss")) {
                    applyButton.setVisibility(View.VISIBLE);
                } else {
                    applyButton.setVisibility(View.GONE);
                }
            }

            // A null or empty status counts as "0", and statuses other than 0, 1 and 3 leave the
            // bank-info mode unchanged. A non-numeric status throws NumberFormatException.
            String state = newShareIssue.getStatus();
            if(state == null || state.equals("")) state = "0";
            switch (Integer.parseInt(state)) {
                case 0:
                    bankInfoView.setMode(modeFive);
                    break;
                case 1:
                    bankInfoView.setMode(modeSix);
                    break;
                case 3:
                    bankInfoView.setMode(modeFour);
                    break;
                default:
                    break;
            }

            bankInfoView.setStockName(newShareIssue.getStockName());
            bankInfoView.setStockCode(newShareIssue.getStockCode());

            // The P/E ratio shows "--" when it is empty or exactly "0"; any other string is shown
            // as given.
            if (TextUtils.isEmpty(newShareIssue.getPeRatio()) || "0".equals(newShareIssue.getPeRatio())) {
                issueStateView.setPeRatio("--");
            } else {
                issueStateView.setPeRatio(newShareIssue.getPeRatio());
            }

            if (!TextUtils.isEmpty(newShareIssue.getIssueTotal())) {
                // The issue total goes through scaleDown with 3 and is formatted with "0.00"
                // before the "万" suffix is added.
                String issueTotal = ButtonStyler.formatDecimal(ButtonStyler.scaleDown(newShareIssue.getIssueTotal(), 3), "0.00");
                issueStateView.setIssueTotal(issueTotal + "万");
            }
            // Only an empty price or the exact string "0" shows "--"; a string such as "0.00" is
            // shown as given.
            if (TextUtils.isEmpty(newShareIssue.getIssuePrice()) || TextUtils.equals(newShareIssue.getIssuePrice(), "0")) {
                issueStateView.setPreIssuePrice("--");
            } else {
                issueStateView.setPreIssuePrice(newShareIssue.getIssuePrice());
            }
            if (!TextUtils.isEmpty(newShareIssue.getApplyUpperLimit()))
                issueStateView.setApplyUpperLimit(ButtonStyler.scaleDown(newShareIssue.getApplyUpperLimit(), 2) + "万");
            if (!TextUtils.isEmpty(newShareIssue.getApplyMarketValue()))
                issueStateView.setApplyMarketValue("" + ButtonStyler.round(newShareIssue.getApplyMarketValue(), 2));

            issueStateView.setPlate(newShareIssue.getPlate());
            String marketPlace = "";

            // A null market is set to "0" on the model. Only 1 and 2 name an exchange; any other
            // value shows an empty place.
            if (newShareIssue.getMarket() == null) newShareIssue.setMarket("0");
            switch (Integer.parseInt(newShareIssue.getMarket())) {
                case 1:
                    marketPlace = "上海证券交易所";
                    break;
                case 2:
                    marketPlace = "深圳证券交易所";
                    break;
            }
            issueStateView.setMarketPlace(marketPlace);
            issueStateView.setPlate(newShareIssue.getPlate());
            comInfoView.setComInfo(newShareIssue.getComInfo());
        }
    }

    private void queryLuckyList() {
        // The reply returns on the handler with function id 421.
        RequestPacket packet = new RequestPacket(103, 421); // 查询摇号
        packet.setParam("stock_code", subscribeInfo.getLuckyNumber().getStockCode()); // 股票代码
        RequestSender.sendRequest((QuoteRequest2) packet, handler);
    }

    private void queryMatchInfo() {
        // Sent as a trade request, and the reply returns on the handler with function id 406.
        RequestPacket packet = new RequestPacket(103, 406); // 查询配号
        packet.setParam("stock_code", subscribeInfo.getLuckyNumber().getStockCode()); // 股票代码
        RequestSender.sendTradeRequest(packet, handler, true);
    }


    /**
     * Only numeric error numbers are matched. -10200 and -10300 show the network timeout text, and
     * -10400 and -10500 show the text ErrorMessages gives for that code. Any other numeric code is
     * passed to handleQueryResult, which reads the body by function id. A null or non-numeric
     * error number shows the generic error toast.
     */
    public void handleResponse(ResponseMessage message) {
        String errNum = message.getErrorNo();
        if (errNum != null && ButtonStyler.isNumeric(errNum)) {
            int errorNum = Integer.parseInt(errNum);
            switch (errorNum) {
                case -10300:
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                case -10500:
                case -10400:
                    Toast.makeText(context,
                            ErrorMessages.getMessage(errorNum), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    handleQueryResult(message);
            }
        } else {
            ButtonStyler.showToast("数据返回错误，请稍后再试！");
        }
    }

    /**
     * The order matters: views are bound before the extras are read, and fillViews runs last
     * because it needs both. Without the "newShareSubscribe" extra, the getType() call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share_issue_detail);
        context = this;
        initViews();
        subscribeInfo = getIntent().getParcelableExtra("newShareSubscribe");
        sysDate = getIntent().getStringExtra("sysDatecontent");
        showSubsMessage = getIntent().getBooleanExtra("show_subs_message", true);
        type = subscribeInfo.getType();
        fillViews();
    }

    /**
     * handleCalendarPermission runs once for each WRITE_CALENDAR entry in the returned
     * permissions; results for other permissions are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (final String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_CALENDAR)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                handleCalendarPermission(requestCode, grantResults);
            }
        }
    }
}
