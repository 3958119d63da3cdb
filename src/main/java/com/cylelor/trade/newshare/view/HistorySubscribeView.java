/*
 * Shows the user's new-share subscription history for a date range as a list with a header. The
 * constructor inflates the layout and registers one handler with RequestSender, and every reply
 * arrives on that handler. A 110 reply with no query running moves the default range and calls
 * startQuery. The 110 reply that arrives while a query is running fires three requests: the
 * subscription list (28032), the lucky list (421) and the occurred amounts (406). Each of those
 * replies is parsed into its own list and increments count, and refreshView merges the three lists
 * only when count reaches 3. The date picker restarts the query with a new range.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.NewShareHistoryAdapter;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.armo.sdk.base.error.ErrorMessageUtil;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.packet.trade.DataSet;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史申购View
 *
 */
public class HistorySubscribeView extends LinearLayout implements View.OnClickListener {

    /**
     * Used to start activities and, in the progress methods and the picker, cast to Activity, so
     * this view must be built with an Activity context.
     */
    private Context context;
    private View contentView;// 当前view
    private View headerView;// HistorySubscribe顶部主推的额View
    private TextView monthsText;// 显示日期
    private LinearLayout emptyLayout;
    private MovePageListView listView;
    private NewShareHistoryAdapter adapter;// 抽签结果列表
    private List<NewShareLuckyNumber> subscribeEntries;// 我的打新
    /**
     * Rebuilt on every 421 reply, holding no two entries that NewShareLuckyNumber.equals treats as
     * equal; refreshView walks it to match subscriptions and occurred amounts.
     */
    private List<NewShareLuckyNumber> luckyEntries;// 中签结果的LIst的集合
    private List<NewShareLuckyNumber> occurreEntries;// 每一支新股的发生金额
    /**
     * Backs the list adapter. parseResponse replaces it on every reply, and refreshView fills it
     * with lucky entries that match no subscription but do match an occurred-amount row.
     */
    private List<NewShareLuckyNumber> entries;///  接口配号的集合展开的显示的集合
    private LinearLayout luckyNumberLayout;// 新股申购的各项信息
    private LinearLayout noLuckyHintLayout;// 没有中签的提示框
    private ProgressDialog progressDialog;// 滚动条的等待框
    private LinearLayout dateSelectionLayout;
    /**
     * Static, so this one lock guards the querying flag across every instance of this view.
     */
    private static final Object lock = new Object();
    /**
     * Set by startQuery and cleared by resetQuerying; the 110 branch of the handler reads it to
     * tell the reply that follows startQuery apart from one that should start a query.
     */
    private boolean querying = false;
    /**
     * All date fields hold yyyyMMdd strings. initDate is today and nextTradeDate is the default
     * range end. startDate and endDate are the range sent with the 421 and 406 requests.
     */
    private String startDate;
    private String endDate;
    private String nextTradeDate;
    private String initDate;
    /**
     * End date of the 28032 request, taken from the 110 reply during a query or computed locally
     * when that reply has no rows.
     */
    private String lastTradeDate;
    private HistoryLuckyNumberView luckyItem;
    /**
     * Number of 421, 28032 and 406 replies parsed since the last batch started; refreshView merges
     * only at 3 and then resets it.
     */
    private int count = 0;
    /**
     * 动态区间日期描述
     */
    private String dateRangeLabel = "近一个月";

    /**
     * Builds the whole view and registers the handler during construction, so replies can be
     * handled as soon as the constructor returns.
     */
    public HistorySubscribeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 历史申购item的点击，进入详情的方法
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

        // Position 0 is the header that refreshView adds, so it is ignored and position p opens
        // entries.get(p - 1); for example, tapping the first row below the header (position 1)
        // opens entries.get(0).
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            NewShareSubscribe newShareSubscribe = new NewShareSubscribe();
            newShareSubscribe.setType("1"); //1为历史申购，
            if (position > 0) {
                if (entries.size() > 0) {
                    newShareSubscribe.setLuckyNumber(entries
                            .get(position - 1));//历史申购的数量
                    intent.setClass(context,
                            NewShareIssueDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("newShareSubscribe", newShareSubscribe);
                    context.startActivity(intent);

                }
            }


        }
    };

    /**请求结果的返回*/
    Handler handler = new Handler() {
        // A non-zero return code ends the current query and shows the error. A null message or a
        // null body ends the query and shows the empty view. Other replies are handled by function
        // ID.
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                    if (responseMessage.getReturnCode() != 0) {
                        resetQuerying();
                        showError(responseMessage);
                    } else if (responseMessage.getFunctionId() == 100) {
                        // Takes init_date from the first row when there is one, otherwise keeps
                        // the value set in initView, then asks for the trade date with offset -4
                        // from it.
                        QuoteRequest2 result = new QuoteRequest2(responseMessage.getMessageBody());
                        if (result.getRowCount() > 0) {
                            result.setIndex(0);
                            initDate = result.getString("init_date");
                        }
                        RequestSender.queryTradeDate(handler, initDate, -4);
                    } else if (responseMessage.getFunctionId() == 110) {
                        QuoteRequest2 result = new QuoteRequest2(responseMessage.getMessageBody());
                        // While a query is running, this reply supplies lastTradeDate and triggers
                        // the three data requests; otherwise it moves the default range and starts
                        // a query, whose own reply then lands here with querying set.
                        if (isQuerying()) {
                            if (result.getRowCount() > 0) {
                                result.setIndex(0);
                                lastTradeDate = result.getString("next_trade_date");
                            } else {
                                //本地计算调休日
                                lastTradeDate = ButtonStyler.addDays(endDate, 3);
                                if (NewShareDialogUtil.isNotAfter(initDate, lastTradeDate)) {
                                    lastTradeDate = initDate;
                                }
                            }
                            // count restarts at 0 before each batch, so replies left from an
                            // earlier batch that never reached 3 (for example after an error
                            // reply) cannot trigger an early merge.
                            count = 0;
                            requestSubscribeList();
                            requestLuckyList();
                            requestOccurred();
                            // querying is cleared as soon as the three requests are sent, not when
                            // their replies come back.
                            resetQuerying();
                        } else {
                            if (result.getRowCount() > 0) {
                                result.setIndex(0);
                                nextTradeDate = result.getString("next_trade_date");
                                endDate = nextTradeDate;
                                // New default range: endDate is the returned trade date and
                                // startDate is 30 days before it.
                                startDate = ButtonStyler.minusDays(nextTradeDate, 30);
                            }
                            startQuery();
                        }
                    } else {
                        // Every other function ID, including the 421, 28032 and 406 replies, goes
                        // to parseResponse.
                        parseResponse(responseMessage);
                    }
                }
            } else {
                resetQuerying();
                showEmptyView();
            }
        }
    };

    /**
     * 接口请求结果的解析
     *
     * @param response 参数
     */
    private void parseResponse(ResponseMessage response) {
        // entries is replaced on every parsed reply; refreshView refills it only when the third
        // reply of a batch arrives.
        entries = new ArrayList<NewShareLuckyNumber>();
        // The 421 reply answers requestLuckyList. A row is kept only when entrust_prop trims to
        // "3" and entrust_status, trimmed and upper-cased, is "V", "已确认" or "已报". Null values are
        // turned into empty strings first, so a null never matches.
        if (response.getFunctionId() == 421) {
            luckyEntries = new ArrayList<NewShareLuckyNumber>();
            count++;
            entries = new ArrayList<NewShareLuckyNumber>();
            DataSet dataSet = new DataSet(response.getMessageBody());
            dataSet.beforeFirst();
            while (dataSet.nextRow()) {
                //打新属性
                String aelProperty = dataSet.getString("entrust_prop");
                // 委托状态
                String status = dataSet.getString("entrust_status");
                if (aelProperty == null) {
                    aelProperty = "";
                }
                if (status == null) {
                    status = "";
                }
                if (TextUtils.equals(aelProperty.trim(), "3")
                        && (TextUtils.equals(status.trim().toUpperCase(), "V")
                        || TextUtils.equals(status.trim()
                        .toUpperCase(), "已确认")
                        || TextUtils.equals(status.trim()
                        .toUpperCase(), "已报"))) {
                    NewShareLuckyNumber luckNumberentry = new NewShareLuckyNumber();
                    luckNumberentry.setStockCode(dataSet.getString("stock_code"));
                    luckNumberentry.setStockName(dataSet
                            .getString("stock_name"));
                    luckNumberentry.setStockAccount(dataSet
                            .getString("stock_account"));
                    luckNumberentry.setPrice(ButtonStyler.formatNumber(2,
                            dataSet.getString("entrust_price")));
                    luckNumberentry.setDate(dataSet.getString(
                            "entrust_date"));
                    luckNumberentry
                            .setLuckyAmount(ButtonStyler.formatNumber(0, dataSet
                                    .getString("ipo_lucky_amount")));
                    luckNumberentry
                            .setLuckyBalance(ButtonStyler.formatNumber(0, dataSet
                                    .getString("lucky_balance")));
                    luckNumberentry.setAmount(ButtonStyler.formatNumber(0,
                            dataSet.getString("entrust_amount")));
                    luckNumberentry.setStockType(dataSet.getString("stock_type"));
                    luckNumberentry.setExchangeType(dataSet
                            .getString("exchange_type"));
                    // Record type "3" marks rows built from the 421 reply; rows from the 28032
                    // reply get "4".
                    luckNumberentry.setRecordType("3");
                    // 判断中签的列表是否含有重复的,没有重复的添加进去
                    boolean bool = true;
                    for (NewShareLuckyNumber luckNumberEntry : luckyEntries) {
                        if (luckNumberentry.equals(luckNumberEntry)) {
                            bool = false;
                            break;
                        }
                    }
                    if (bool) {
                        luckyEntries.add(luckNumberentry);
                    }
                }
            }
            // Each reply calls refreshView, but only the call that brings count to 3 does any
            // work, so the three replies may arrive in any order.
            refreshView();
        } else if (response.getFunctionId() == 28032) {
            // The 28032 reply answers requestSubscribeList. Every row is kept; only the issue
            // price is formatted to two decimals, and the amount comes unformatted from
            // business_amount.
            count++;
            subscribeEntries = new ArrayList<NewShareLuckyNumber>();
            DataSet dataSet = new DataSet(response.getMessageBody());
            while (dataSet.nextRow()) {
                NewShareLuckyNumber luckNumberEntry = new NewShareLuckyNumber();
                luckNumberEntry.setStockCode(dataSet.getString("stock_code"));
                luckNumberEntry.setStockName(dataSet
                        .getString("stock_name"));
                luckNumberEntry.setLuckyBalance(dataSet.getString("lucky_balance"));
                luckNumberEntry.setExchangeType(dataSet
                        .getString("exchange_type"));
                luckNumberEntry.setLuckyAmount(dataSet
                        .getString("ipo_lucky_amount"));
                // init_date becomes the entry date here; refreshView later overwrites it with the
                // matching lucky entry's date.
                luckNumberEntry.setDate(dataSet.getString("init_date"));
                luckNumberEntry.setPrice(ButtonStyler.formatNumber(2, dataSet
                        .getString("issue_price")));
                luckNumberEntry.setAmount(dataSet
                        .getString("business_amount"));
                luckNumberEntry.setPaCancelAmount(dataSet
                        .getString("ipo_pacancel_amount"));
                luckNumberEntry.setAcCancelAmount(dataSet.getString(
                        "ipo_accancel_amount"));
                luckNumberEntry.setStockType(dataSet.getString("stock_type"));
                luckNumberEntry.setExchangeType(dataSet
                        .getString("exchange_type"));
                luckNumberEntry.setRecordType("4");
                subscribeEntries.add(luckNumberEntry);
            }
            refreshView();
        } else if (response.getFunctionId() == 406) {
            count++;
            occurreEntries = new ArrayList<NewShareLuckyNumber>();
            DataSet dataSet = new DataSet(response.getMessageBody());
            // The 406 reply answers requestOccurred. Rows are read by index, and the occur info
            // comes from column 3 by position rather than by name.
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                dataSet.setIndex(i);
                NewShareLuckyNumber luckyNumberEntry = new NewShareLuckyNumber();
                luckyNumberEntry.setStockCode(dataSet.getString("stock_code"));
                luckyNumberEntry.setStockName(dataSet
                        .getString("stock_name"));
                luckyNumberEntry.setDate(dataSet.getString("entrust_date"));
                luckyNumberEntry.setOccurInfo(dataSet.getStringAt(3));
                luckyNumberEntry.setOccurAmount(dataSet.getString("occur_amount"));
                occurreEntries.add(luckyNumberEntry);
            }
            refreshView();
        }
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Replies to all three data requests and to the trade-date queries come back through this
        // handler.
        RequestSender.register(handler);
    }

    /**
     * 开始查询
     */
    private void startQuery() {
        // Only one query starts at a time: a call while querying is set does nothing. Otherwise
        // the progress dialog opens before the trade-date request is sent with offset 1 from
        // endDate.
        synchronized (lock) {
            if (!querying) {
                querying = true;
                showProgress();
                RequestSender.queryTradeDate(handler, endDate, 1);
            }
        }
    }

    /**
     * 查询发生金额
     */
    private void requestOccurred() {
        // Asks for occurred amounts over the same startDate to endDate range that the lucky-list
        // request uses.
        DataSet dataSet = new DataSet(103, 406);
        dataSet.insertString("start_date", startDate);
        dataSet.insertString("end_date", endDate);
        dataSet.insertString("query_direction", "1");
        RequestSender.sendRequest(dataSet, handler, true);
    }

    /**
     * 查询历史申购列表
     */
    private void requestSubscribeList() {
        DataSet dataSet = new DataSet(103, 28032);
        // Starts one day after startDate and ends at lastTradeDate, so this range differs from the
        // other two requests; with startDate S and lastTradeDate L, it covers S+1 to L.
        dataSet.insertString("begin_date", ButtonStyler.addDays(startDate, 1));
        dataSet.insertString("end_date", lastTradeDate);
        dataSet.insertString("sort_direction", "1");
        RequestSender.sendRequest(dataSet, handler, false);
    }

    /**
     * 查询历史中签列表
     */
    private void requestLuckyList() {
        DataSet dataSet = new DataSet(103, 421);
        dataSet.insertString("start_date", startDate);
        dataSet.insertString("end_date", endDate);
        dataSet.insertString("sort_direction", "1");
        dataSet.insertString("hs_term_limits", "0");
        // Sent through RequestSender.send with a cast to QuoteRequest2, unlike the other two
        // requests, which use sendRequest.
        RequestSender.send((QuoteRequest2) dataSet, handler);
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        // Earlier calls in a batch return without touching the views; only the call that brings
        // count to 3 merges the lists.
        if (count == 3) {
            count = 0;
            if (subscribeEntries.size() > 0) {
                // Old header rows are cleared only when new subscriptions exist; when there are
                // none, the layout is hidden further down anyway.
                luckyNumberLayout.removeAllViews();
            }
            // 判断中签结果的集合与历史申购对比，显示历史申购的结果（有些申购没有中签）
            for (int i = 0; i < luckyEntries.size(); i++) {
                // 开关，假设未匹配到历史申购
                boolean bool = true;
                // 获取中签结果类
                NewShareLuckyNumber luckyNumberEntry = luckyEntries.get(i);
                // Holds the last subscription matched to this lucky entry, so occurred data can be
                // copied onto it as well.
                NewShareLuckyNumber luckyNumberEntry2 = null;
                //遍历历史申购列表
                for (int j = 0; j < subscribeEntries.size(); j++) {
                    //一个中签结果，看该最后是否在申购列表中
                    NewShareLuckyNumber subscribeNumberEntry = subscribeEntries.get(j);
                    luckyItem = new HistoryLuckyNumberView(context);
                    // 判断新股申购的中签结果集合与新股的集合匹配
                    if (luckyNumberEntry.equals(subscribeNumberEntry)) {
                        // On a match, the lucky entry's date and amount are copied onto the
                        // subscription before it is shown, so the header row shows those values
                        // instead of init_date and business_amount.
                        subscribeNumberEntry.setDate(luckyNumberEntry.getDate());// 设置中签时间进历史申购里面显示
                        subscribeNumberEntry.setAmount(luckyNumberEntry.getAmount());
                        luckyItem.setData(subscribeNumberEntry);
                        // Captured for the click listener, so each header row opens its own
                        // subscription in the detail activity.
                        NewShareLuckyNumber finalluckyNumberEntry = subscribeNumberEntry;
                        //中签结果点击
                        luckyItem.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                NewShareSubscribe newShareSubscribe = new NewShareSubscribe();
                                newShareSubscribe.setType("1"); //1为历史，
                                newShareSubscribe
                                        .setLuckyNumber(finalluckyNumberEntry);
                                intent.setClass(context, NewShareIssueDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("newShareSubscribe", newShareSubscribe);
                                context.startActivity(intent);
                            }
                        });
                        // Each matched subscription gets one row in the header's
                        // luckyNumberLayout.
                        luckyNumberLayout.addView(luckyItem);
                        //中签结果查到历史申购
                        bool = false;
                        //匹配到的历史申购记录
                        luckyNumberEntry2 = subscribeNumberEntry;
                    }
                }
                // 当没有中签结果与历史申购的产品相一致
                if (bool) {
                    // 遍历发生金额的集合匹配
                    for (NewShareLuckyNumber occurredEntry : occurreEntries) {
                        if (occurredEntry.equals(luckyNumberEntry)) {
                            // A lucky entry with no matching subscription goes into the list once
                            // for each equal occurred-amount row; with no equal row, it is not
                            // listed at all.
                            entries.add(luckyNumberEntry);
                        }
                    }
                }
                //把发生金额的数据匹配到中签结果
                for (int j = 0; j < occurreEntries.size(); j++) {
                    NewShareLuckyNumber entry4 = occurreEntries
                            .get(j);
                    // Occurred info and amount are copied onto the lucky entry and onto its
                    // matched subscription; when several rows are equal, the last one wins.
                    if (entry4.equals(luckyNumberEntry)) {
                        luckyNumberEntry.setOccurInfo(entry4
                                .getOccurInfo());
                        luckyNumberEntry
                                .setOccurAmount(entry4.getOccurAmount());
                        if (luckyNumberEntry2 != null) {
                            luckyNumberEntry2
                                    .setOccurInfo(entry4
                                            .getOccurInfo());
                            luckyNumberEntry2
                                    .setOccurAmount(entry4
                                            .getOccurAmount());
                        }
                    }
                }
            }

            // The header rows and the no-lucky hint are switched on whether any subscription
            // exists, not on whether any lucky entry matched one.
            if (subscribeEntries.size() <= 0) {
                // 中签文档
                luckyNumberLayout.setVisibility(View.GONE);
                // 没有中签
                noLuckyHintLayout.setVisibility(View.VISIBLE);
            } else {
                // 中签文档
                luckyNumberLayout.setVisibility(View.VISIBLE);
                // 没有中签
                noLuckyHintLayout.setVisibility(View.GONE);
            }

            // The header is added only on the first merge, and that header is what makes list
            // position 0 the header in the item click handler.
            if (listView.getHeaderViewsCount() <= 0) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(params);
                listView.addHeaderView(headerView);
            }

            // The empty view appears only when both the list and the subscriptions are empty;
            // otherwise the adapter is reattached with the new entries.
            if (entries.size() <= 0 && subscribeEntries.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                // 刷新View
                adapter.setEntries(entries);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // The dialog opened by startQuery is dismissed here or in showError.
            hideProgress();
        }
    }

    /**
     * 显示空的View
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化时间，EditText，头布局
     */
    public void initView() {

        // The header is inflated first because refreshView adds it to the list later. Default
        // range: with today as D, nextTradeDate is D-4, startDate is D-34 and endDate is D-4.
        initHeader();
        initDate = TimeFormatUtils.formatDate(
                new Date(), "yyyyMMdd");
        nextTradeDate = ButtonStyler.minusDays(initDate, 4);
        startDate = ButtonStyler.minusDays(nextTradeDate, 30);
        endDate = nextTradeDate;
        // Cancelling the dialog only shows the empty view; replies that are still on their way are
        // handled as usual.
        progressDialog = ButtonStyler.createProgressDialog(context);
        progressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showEmptyView();
                    }
                });
        // These lists start empty so the click listener and refreshView can read them before the
        // first reply; occurreEntries is created only by a 406 reply.
        entries = new ArrayList<NewShareLuckyNumber>();
        subscribeEntries = new ArrayList<NewShareLuckyNumber>();
        luckyEntries = new ArrayList<NewShareLuckyNumber>();
        contentView = inflate(getContext(),
                R.layout.new_share_his_subscribe,
                this);
        monthsText = (TextView) contentView.findViewById(R.id.tv_months);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) contentView
                .findViewById(R.id.lv_his_subscribe);
        listView.setOnItemClickListener(historyItemClickListener);
        dateSelectionLayout = (LinearLayout) findViewById(R.id.ll_selection_date);
        dateSelectionLayout.setOnClickListener(this);
        // 新股申购结果的dapter
        adapter = new NewShareHistoryAdapter(
                context, R.layout.new_share_his_lucky_number_item);
        // Registering here lets the handler receive replies from construction on.
        registerListener();
    }

    /**
     * 展示错误
     *
     * @param response 参数
     */
    public void showError(ResponseMessage response) {
        // Functions 302 and 1731 get a generic toast here in addition to the one chosen below.
        if (response.getFunctionId() == 302 || response.getFunctionId() == 1731) {
            Toast.makeText(context, "数据返回错误，请稍后再试！", Toast.LENGTH_SHORT).show();

        }
        String code = response.getErrorNo();
        // A numeric error number picks the message: -10500 and -10400 map through
        // ErrorMessageUtil, -10300 and -10200 give a fixed network message, and any other number
        // shows the reply's error info. A null or non-numeric code gets the generic message.
        if (code != null && ButtonStyler.isNumeric(code)) {
            int errorcode = Integer.parseInt(code);
            switch (errorcode) {
                case -10500:
                case -10400:
                    Toast.makeText(context, ErrorMessageUtil.getErrorMessage(errorcode), Toast.LENGTH_SHORT).show();
                    break;
                case -10300:
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(context, "数据返回错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
        // Every call ends by hiding the progress dialog and showing the empty view.
        hideProgress();
        showEmptyView();
    }

    /**
     * 判断此时是否在请求
     */
    public boolean isQuerying() {
        // Reads under the same shared lock that startQuery and resetQuerying use.
        synchronized (lock) {
            return querying;
        }
    }

    /**
     * 重置查询状态
     */
    public void resetQuerying() {
        synchronized (lock) {
            if (querying) {
                querying = false;
            }
        }
    }

    /**
     * 加载ListView的头布局
     */
    public void initHeader() {
        headerView = inflate(getContext(),
                R.layout.new_share_his_subscribe_header, null);
        luckyNumberLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_lucky_number_item);
        noLuckyHintLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_no_lucky_hint);
    }

    /**
     * 显示滚动条
     */
    public void showProgress() {
        // context is cast to Activity here, and nothing is shown once that activity is finishing.
        if (context != null && progressDialog != null
                && !progressDialog.isShowing()
                && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 取消滚动条
     */
    public void hideProgress() {
        if (context != null && progressDialog != null
                && progressDialog.isShowing()
                && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /***
     * 监听点击事件 ll_selection_date 选择日期
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击时间控件的响应事件
            case R.id.ll_selection_date:
                // The picker opens with nextTradeDate, today's date and the current range label.
                new DateRangePickerDialog(
                        (Activity) context, nextTradeDate, initDate, dateRangeLabel) {
                    @Override
                    protected void onDateRangeSelected(String startTime, String endTime,
                                                       String range, boolean dateInterval) {
                        // Picked dates arrive with dashes and are stored as yyyyMMdd before any
                        // check, so a rejected pick still leaves its values in startDate and
                        // endDate. The dialog stays open because dismiss runs only when every
                        // check passes.
                        startDate = startTime.replace("-", "");
                        endDate = endTime.replace("-", "");
                        // 1.判断开始日期是否大于结束日期
                        if (ButtonStyler.isBefore(endDate, startDate)) {
                            ButtonStyler.showToast("开始日期大于结束日期");
                        }
                        // 2.查询日期间隔请选择30天以内
                        else if (ButtonStyler.daysBetween(endDate, startDate,
                                "yyyyMMdd") > 30L) {
                            ButtonStyler.showToast("查询日期间隔请选择30天以内");
                        }
                        // 3.结束日期大于今天
                        else if (!NewShareDialogUtil.isNotAfter(endDate, initDate)) {
                            ButtonStyler.showToast("结束日期需不大于今天");
                        } else {
                            // endDate is replaced by nextTradeDate when
                            // NewShareDialogUtil.isNotAfter(nextTradeDate, endDate) holds.
                            if (NewShareDialogUtil.isNotAfter(nextTradeDate, endDate)) {
                                endDate = nextTradeDate;
                            }
                            // A custom interval labels the header with the dashed dates joined by
                            // 至; a preset keeps its own label or falls back to 近一个月. The label is
                            // stored so the picker reopens with it.
                            if (dateInterval) {
                                range = startTime + " 至 " + endTime;
                            } else {
                                if (ButtonStyler.isEmpty(range)) {
                                    range = "近一个月";
                                }
                            }
                            monthsText.setText(range);
                            dateRangeLabel = range;
                            // startQuery does nothing while an earlier query is still marked as
                            // running.
                            startQuery();
                            this.dismiss();
                        }
                    }
                }.showDialog();
                break;

            default:
                break;
        }
    }
}
