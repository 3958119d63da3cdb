/*
 * Builds a list of the current round's new-share subscriptions, with a header of lucky rows when
 * there are any, by chaining several trade-server queries and merging their rows. Construction
 * runs initView, which sets fallback dates and calls startRequests. The init-date reply (function
 * 100) fixes endDate, and two next-trade-date replies (110) fix startDate and nextStartDate. The
 * next-day HTTP query then fans out to the 355, 406 and 421 queries. Each counted reply raises
 * responseCount, and mergeResults acts at four (header) and at six (full list, counter reset).
 * Every reply goes through responseHandler, and all of them share the list fields, whose
 * NewShareLuckyNumber rows are matched with equals.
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
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.NewShareApi;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.NewShareStatusAdapter;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.model.response.TNextDayResponse;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.api.error.ErrorMessages;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.LogUtil;
import com.wellebex.winner.request.RequestSender;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShareCurrentSubscribeView extends LinearLayout {

    /**
     * Used as an Activity by showProgress and dismissProgress, which cast it, so a non-Activity
     * context fails there with a ClassCastException.
     */
    private Context context;
    private View rootView;
    private MovePageListView listView;
    private LinearLayout emptyLayout;
    private ProgressDialog progressDialog;

    private NewShareStatusAdapter subscribeAdapter;

    /**
     * Start of the 355 and 414 queries; the later of the two trade dates resolved from the 110
     * replies replaces the calendar fallback set in initView.
     */
    private String startDate = "";
    /**
     * Today in yyyyMMdd from initView until the 100 reply replaces it with the server's init_date;
     * it is the end of every query range and the day used for status and click decisions.
     */
    private String endDate;
    /**
     * Start of the 421, 406 and next-day queries; the earlier of the two resolved trade dates, so
     * the range is one trading day wider than startDate's.
     */
    private String nextStartDate = "";

    /**
     * Rows from the 355 reply only; its size decides whether the header exists and whether list
     * positions are shifted by one.
     */
    private final List<NewShareLuckyNumber> luckyList = new ArrayList<>();
    /**
     * Rows from 355 plus the 414 rows not already in luckyList; 355 rows are the same objects as
     * in luckyList, so enriching one list enriches both.
     */
    private final List<NewShareLuckyNumber> allSubscribeList = new ArrayList<>();
    private List<NewShareLuckyNumber> entrustHistoryList;
    private List<NewShareLuckyNumber> entrustQueryList;
    private List<NewShareLuckyNumber> occurList;
    /**
     * Rows for the adapter, filled only when mergeResults reaches six responses.
     */
    private List<NewShareLuckyNumber> currentList;

    //响应次数记录
    private int responseCount = 0;

    /**
     * Maps a query date string to a row carrying only firstDate and secondDate, rebuilt by each
     * requestNextDayInfo call.
     */
    private Map<String, NewShareLuckyNumber> nextDayMap;
    private Handler parentHandler;

    /**
     * Used when the header view needs parentHandler; the XML constructor below leaves it null, and
     * that null is passed to the header.
     */
    public NewShareCurrentSubscribeView(Context context, Handler parentHandler) {
        super(context);
        this.context = context;
        this.parentHandler = parentHandler;
        initView();
    }

    public NewShareCurrentSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 更新列表，无数据时显示空视图
     */
    private void updateList(List list) {
        if (list != null && list.size() > 0) {
            subscribeAdapter.setStocks(currentList);
            listView.setAdapter(subscribeAdapter);
            subscribeAdapter.notifyDataSetChanged();
            emptyLayout.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    private void handleResponse(ResponseMessage msg) {
        // Entrust query (421): replaces entrustQueryList with the rows that pass isValidSubscribe
        // on entrust_prop and entrust_status, with prices formatted to 2 decimals and amounts to
        // 0.
        if (msg.getFunctionId() == 421) {
            responseCount++;
            entrustQueryList = new ArrayList<>();
            TradePacket result = new TradePacket(msg.getData());
            result.setFunctionId(421);
            for (int i = 0; i < result.getRowCount(); i++) {
                result.setIndex(i);
                if (NewShareDialogUtil.isValidSubscribe(result.getString("entrust_prop"), result.getString("entrust_status"))) {
                    NewShareLuckyNumber number = new NewShareLuckyNumber();
                    number.setStockCode(result.getString("stock_code"));
                    number.setStockName(result.getString("stock_name"));
                    number.setStockAccount(result.getString("stock_account"));
                    number.setSubscribePrice(ButtonStyler.formatDecimal(2, result.getString("entrust_price")));
                    number.setEntrustDate(result.getString("entrust_date"));
                    number.setInitDate(result.getString("init_date"));
                    number.setSubscribeAmount(ButtonStyler.formatDecimal(0, result.getString("entrust_amount")));
                    number.setStockType(result.getString("stock_type"));
                    number.setExchangeType(result.getString("exchange_type"));
                    entrustQueryList.add(number);
                }
            }
            mergeResults();
        } else if (msg.getFunctionId() == 355) {
            responseCount++;
            TradePacket result = new TradePacket(msg.getData());
            while (result.next()) {
                NewShareLuckyNumber number = new NewShareLuckyNumber();
                number.setStockCode(result.getString("stock_code"));
                number.setStockName(result.getString("stock_name"));
                number.setLuckyBalance(result.getString("lucky_balance"));
                number.setExchangeType(result.getString("exchange_type"));
                number.setLuckyAmount(ButtonStyler.formatDecimal(0, result.getString("ipo_lucky_amount")));
                number.setIssuePrice(result.getString("issue_price"));
                number.setEntrustDate(result.getString("init_date"));
                number.setSubscribePrice(ButtonStyler.formatDecimal(2, result.getString("issue_price")));
                number.setSubscribeAmount(ButtonStyler.formatDecimal(0, result.getString("business_amount")));
                number.setPaCancelAmount(result.getString("ipo_pacancel_amount"));
                number.setAcCancelAmount(result.getString("ipo_accancel_amount"));
                number.setStockType(result.getString("stock_type"));
                number.setStatus("4");
                luckyList.add(number);
                allSubscribeList.add(number);
            }
            mergeResults();
        } else if (msg.getFunctionId() == 401) {
            responseCount++;
            entrustHistoryList = new ArrayList<>();
            TradePacket result = new TradePacket(msg.getData());
            result.setFunctionId(401);
            for (int i = 0; i < result.getRowCount(); i++) {
                result.setIndex(i);
                if (NewShareDialogUtil.isValidSubscribe(result.getString("entrust_prop"), result.getString("entrust_status"))) {
                    NewShareLuckyNumber number = new NewShareLuckyNumber();
                    number.setStockCode(result.getString("stock_code"));
                    number.setStockName(result.getString("stock_name"));
                    number.setStockAccount(result.getString("stock_account"));
                    number.setSubscribePrice(ButtonStyler.formatDecimal(2, result.getString("entrust_price")));
                    // Hyphens are stripped so that a date such as yyyy-MM-dd becomes yyyyMMdd, the
                    // digit-only form used for the nextDayMap keys and the status check.
                    number.setEntrustDate(result.getString("entrust_date").replaceAll("-", ""));
                    number.setStockType(result.getString("stock_type"));
                    number.setSubscribeAmount(ButtonStyler.formatDecimal(0, result.getString("entrust_amount")));
                    number.setExchangeType(result.getString("exchange_type"));
                    number.setStatus("1");
                    entrustHistoryList.add(number);
                    LogUtil.log(number.getSubscribePrice() + "-------denhin------" + result.getString("stock_account"));
                }
            }
            mergeResults();
        } else if (msg.getFunctionId() == 406) {
            responseCount++;
            occurList = new ArrayList<>();
            TradePacket result = new TradePacket(msg.getData());
            for (int i = 0; i < result.getRowCount(); i++) {
                result.setIndex(i);
                NewShareLuckyNumber number = new NewShareLuckyNumber();
                number.setStockCode(result.getString("stock_code"));
                number.setStockName(result.getString("stock_name"));
                number.setEntrustDate(result.getString("init_date"));
                // Delivery info is read by column position 3 rather than by name, both here and in
                // the copy below.
                number.setDeliveryInfo(result.getColumnValue(3));
                number.setOccurAmount(result.getString("occur_amount"));
                for (int j = 0; j < allSubscribeList.size(); j++) {
                    NewShareLuckyNumber newShareLuckyNumber = allSubscribeList.get(j);
                    if (newShareLuckyNumber.equals(number)) {
                        newShareLuckyNumber.setDeliveryInfo(result.getColumnValue(3));
                        newShareLuckyNumber.setOccurAmount(result.getString("occur_amount"));
                    }
                }
                occurList.add(number);
            }
            mergeResults();
        } else if (msg.getFunctionId() == 414) {
            responseCount++;
            TradePacket result = new TradePacket(msg.getData());
            // Resets the cursor so that next() starts from the first row.
            result.beforeFirst();
            while (result.next()) {
                NewShareLuckyNumber number = new NewShareLuckyNumber();
                number.setStockCode(result.getString("stock_code"));
                number.setStockName(result.getString("stock_name"));
                if (!luckyList.contains(number)) {
                    number.setExchangeType(result.getString("exchange_type"));

                    number.setLuckyAmount(ButtonStyler.formatDecimal(0, result.getString("occur_amount")));
                    number.setIssuePrice(result.getString("business_price"));
                    number.setSubscribePrice(ButtonStyler.formatDecimal(2, result.getString("business_price")));
                    // Lucky balance is lucky amount times subscribe price, formatted with "#.00";
                    // for an occur_amount of 500 and a business_price of 10, the product 5000.0 is
                    // formatted with that pattern.
                    number.setLuckyBalance(ButtonStyler.formatNumber(String.valueOf(new BigDecimal(ButtonStyler.toNumberString(ButtonStyler.toDouble(number.getLuckyAmount()))).multiply(new BigDecimal(number.getSubscribePrice())).doubleValue()), "#.00"));
                    number.setStatus("4");
                    allSubscribeList.add(number);
                }
            }
            mergeResults();
        }
    }

    /**
     * Starts the chain with the init-date query; its reply (function 100) arrives in
     * responseHandler and sets endDate.
     */
    private void startRequests() {
        showProgress();
        RequestSender.queryInitDate(responseHandler);
    }

    private void requestStockInfo() {
        // Its reply, like the 414 reply, is one of the two responses that take responseCount from
        // four to six.
        RequestSender.queryNewShareEntrust(responseHandler);
    }

    /**
     * 查询中签信息
     */
    private void requestLuckyRecords() {
        // Both lists are cleared here, before the 355 query, so each round of the chain starts
        // without rows from an earlier round.
        luckyList.clear();
        allSubscribeList.clear();
        TradePacket request = new TradePacket(103, 355);
        request.setParameter("begin_date", startDate);
        request.setParameter("end_date", endDate);
        RequestSender.sendTradeRequest(request, responseHandler, false);
    }

    private void requestBusinessRecords() {
        // Defaults to 1 when there is no current session; trade type 3 selects packet flag 112, 2
        // selects 111, and any other value keeps 103.
        int exchangeType = 1;
        if (WinnerApplication.getInstance().getSessionStore().getCurrentSession() != null) {
            exchangeType = WinnerApplication.getInstance().getSessionStore().getCurrentSession().getAccount().getTradeType();
        }
        int flag =  103;
        if(exchangeType == 3){
            flag = 112;
        }else if(exchangeType == 2){
            flag = 111;
        }
        TradePacket request = new TradePacket(flag, 414);
        request.setParameter("start_date", startDate);
        request.setParameter("end_date", endDate);
        RequestSender.sendTradeRequest(request, responseHandler, true);
    }

    //查询下一交易日
    private void requestNextDayInfo() {
        // A fresh map is created before the request, so lookups in mergeResults only see dates
        // from this reply.
        nextDayMap = new HashMap<>();
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TNextDayResponse>>>() {
                }.getType();
            }

            // Counts as the first of the six responses, fills nextDayMap keyed by each entry's
            // query date, and only then sends the three queries whose replies bring the count to
            // four.
            public void handleNextDayList(ArrayList<TNextDayResponse> data) {
                responseCount++;
                for (int i = 0; i < data.size(); i++) {
                    TNextDayResponse response = data.get(i);
                    NewShareLuckyNumber number = new NewShareLuckyNumber();
                    number.setFirstDate(response.getFirstDate());
                    number.setSecondDate(response.getSecondDate());
                    nextDayMap.put(response.getQueryDate(), number);
                }
                requestLuckyRecords();
                requestOccurQuery();
                requestEntrustQuery();
            }

            @Override
            public void successWithStandardResponse(Object o) {
                handleNextDayList((ArrayList<TNextDayResponse>) o);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the 355, 406 and 421 queries are never sent, so the view stops with
                // the empty layout.
                LogUtil.log(e.getMessage());
                dismissProgress();
                updateList(new ArrayList());
            }
        };
        // Collects each day from nextStartDate up to endDate (today's subscriptions need their
        // dates too), each followed by a comma, e.g. "d1,d2,". When no day qualifies nothing is
        // requested and the round stops here.
        String dates = "";
        String date = nextStartDate;
        while (NewShareDialogUtil.isNotAfter(date, endDate)) {
            dates += date + ",";
            date = ButtonStyler.plusDays(date, 1);
        }
        if (dates.length() <= 0) {
            return;
        }
        // The comma-joined day list goes to the HTTP API, and the reply is parsed into
        // TNextDayResponse entries through getTypeClass.
        NewShareApi.queryNextDayInfo(dates, context, handler);
    }


    /**
     * 新股申购查询
     */
    private void requestEntrustQuery() {
        TradePacket request = new TradePacket(103, 421);
        // Uses nextStartDate rather than startDate so that entrusts from the earlier trade day are
        // included.
        request.setParameter("start_date", nextStartDate);
        request.setParameter("end_date", endDate);
        request.setParameter("sort_direction", "1");
        RequestSender.sendRequest(request, responseHandler);
    }

    /**
     * 查询当日交割单和历史交割单
     */
    private void requestOccurQuery() {
        TradePacket request = new TradePacket(103, 406);
        request.setParameter("start_date", nextStartDate);
        request.setParameter("end_date", endDate);
        request.setParameter("query_direction", "1");
        RequestSender.sendTradeRequest(request, responseHandler, true);
    }

    /**
     * 合并各查询结果，融合在一起
     */
    private void mergeResults() {
        // 四个响应返回后先显示中签头部，六个全部返回后再显示列表
        if (responseCount == 4) {
            for (int i = 0; i < luckyList.size(); i++) {
                NewShareLuckyNumber newShareLuckyNumber = luckyList.get(i);
                // Looks up the draw dates by entrust date, which for a 355 row is its init_date.
                NewShareLuckyNumber nextDayNumber = nextDayMap.get(newShareLuckyNumber.getEntrustDate());
                if (nextDayNumber != null) {
                    newShareLuckyNumber.setFirstDate(nextDayNumber.getFirstDate());
                    newShareLuckyNumber.setSecondDate(nextDayNumber.getSecondDate());
                }
                for (int j = 0; j < entrustQueryList.size(); j++) {
                    NewShareLuckyNumber newShareLuckyNumber2 = entrustQueryList.get(j);
                    if (newShareLuckyNumber.equals(newShareLuckyNumber2)) {
                        // A matching 421 row supplies the entrust date, the amount and also the
                        // init date, which is set from the 421 entrust date, not its init_date.
                        newShareLuckyNumber.setEntrustDate(newShareLuckyNumber2.getEntrustDate());
                        newShareLuckyNumber.setInitDate(newShareLuckyNumber2.getEntrustDate());
                        newShareLuckyNumber.setSubscribeAmount(newShareLuckyNumber2.getSubscribeAmount());
                    }
                }
                for (int j = 0; j < occurList.size(); j++) {
                    NewShareLuckyNumber newShareLuckyNumber2 = occurList.get(j);
                    if (newShareLuckyNumber.equals(newShareLuckyNumber2)) {
                        newShareLuckyNumber.setDeliveryInfo(newShareLuckyNumber2.getDeliveryInfo());
                        newShareLuckyNumber.setOccurAmount(newShareLuckyNumber2.getOccurAmount());
                    }

                }
            }
            // The header is added at most once, and only when there are lucky rows; the adapter is
            // set again after adding it so that the list includes the header.
            if (luckyList.size() > 0 && !(listView.getHeaderViewsCount() > 0)) {
                // The header is given the lucky rows and refreshHandler, which it stores as its
                // load-more handler.
                NewShareLuckyHeaderView headerView = new NewShareLuckyHeaderView(context, parentHandler);
                headerView.setData(luckyList);
                headerView.setmLoadMoreHandler(refreshHandler);
                Analytics.onEvent("400312");
                listView.addHeaderView(headerView, null, false);
                listView.setAdapter(subscribeAdapter);
                subscribeAdapter.notifyDataSetChanged();
            }
            // With no lucky rows the remaining two queries (414 and requestStockInfo) are started
            // here at once; otherwise this method does not send them.
            if (luckyList.size() <= 0) {
                refreshHandler.sendEmptyMessage(0);
            }
            // The progress dialog is closed after the header stage, and refreshHandler shows it
            // again when it starts the next two queries.
            dismissProgress();

        } else if (responseCount == 6) {
            // The counter is reset before merging so that a later round can count from zero again.
            responseCount = 0;
            // List order is lucky and 414 rows first, then 401 history rows, then the 421 rows
            // appended in the loop below.
            currentList.addAll(allSubscribeList);
            currentList.addAll(entrustHistoryList);
            // Each 421 row either enriches the lucky row it equals or, when it has no lucky match
            // but does match a delivery row, is appended with that delivery info.
            for (int i = 0; i < entrustQueryList.size(); i++) {
                NewShareLuckyNumber newShareLuckyNumber2 = entrustQueryList.get(i);
                boolean isContain = false;
                for (NewShareLuckyNumber newShareLuckyNumber : allSubscribeList) {
                    if (newShareLuckyNumber.equals(newShareLuckyNumber2)) {
                        isContain = true;
                        newShareLuckyNumber.setEntrustDate(newShareLuckyNumber2.getEntrustDate());
                        newShareLuckyNumber.setInitDate(newShareLuckyNumber2.getEntrustDate());
                        newShareLuckyNumber.setSubscribeAmount(newShareLuckyNumber2.getSubscribeAmount());
                    }
                }
                for (int j = 0; j < occurList.size(); j++) {
                    NewShareLuckyNumber newShareLuckyNumber = occurList.get(j);
                    if (newShareLuckyNumber.equals(newShareLuckyNumber2)) {
                        newShareLuckyNumber2.setDeliveryInfo(newShareLuckyNumber.getDeliveryInfo());
                        newShareLuckyNumber2.setOccurAmount(newShareLuckyNumber.getOccurAmount());
                        if (!isContain) {
                            currentList.add(newShareLuckyNumber2);
                        }
                    }
                }
            }


            for (int i = 0; i < currentList.size(); i++) {
                NewShareLuckyNumber newShareLuckyNumber = currentList.get(i);
                // Draw dates are looked up by entrust date, which for lucky rows may already have
                // been replaced by the 421 entrust date at the four-response stage.
                NewShareLuckyNumber nextDayNumber = nextDayMap.get(newShareLuckyNumber.getEntrustDate());
                if (nextDayNumber != null) {
                    newShareLuckyNumber.setSecondDate(nextDayNumber.getSecondDate());
                    newShareLuckyNumber.setFirstDate(nextDayNumber.getFirstDate());
                }
                // Rows without a lucky balance get "2" while their second date (the draw) is endDate
                // or later, and "3" otherwise. Rows from 401 never set a lucky balance, so their "1" is always
                // replaced here. Only rows with a lucky balance keep "4".
                if (TextUtils.isEmpty(newShareLuckyNumber.getLuckyBalance()) && NewShareDialogUtil.isDateReached(endDate, newShareLuckyNumber.getSecondDate())) {
                    newShareLuckyNumber.setStatus("2");
                } else if(TextUtils.isEmpty(newShareLuckyNumber.getLuckyBalance())) {
                    newShareLuckyNumber.setStatus("3");
                }
            }
            dismissProgress();
            updateList(currentList);
        }
    }

    /**
     * Receives every trade and quote reply: a null message or null payload shows the empty layout,
     * a non-zero return code goes to handleError, and functions 100 and 110 drive the date set-up.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                updateList(new ArrayList());
                return;
            }

            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                if (message.getReturnCode() != 0) {
                    handleError(message);
                } else {
                    if (message.getFunctionId() == 100) {
                        QuoteRequest2 recordR = new QuoteRequest2(message.getData());
                        if (recordR.getRowCount() > 0) {
                            recordR.setIndex(0);
                            // If the reply has no rows, endDate keeps its earlier value.
                            endDate = recordR.getString("init_date");
                        }
                        tradeDates.clear();
                        // Asks for the trade dates two and three trading days before endDate;
                        // tradeDates is cleared first so that both replies of this round are
                        // collected.
                        RequestSender.queryNextTradeDate(responseHandler, endDate, -2);
                        RequestSender.queryNextTradeDate(responseHandler, endDate, -3);
                    } else if(message.getFunctionId() == 110) {
                        QuoteRequest2 recordR = new QuoteRequest2(message.getData());
                        if (recordR.getRowCount() > 0) {
                            recordR.setIndex(0);
                            tradeDates.add(recordR.getString("next_trade_date"));
                        }
                        // The replies may arrive in either order, so once both are in, the later
                        // date becomes startDate and the earlier becomes nextStartDate; for
                        // example, days D-3 then D-2 give startDate D-2 and nextStartDate D-3.
                        if (tradeDates.size() == 2) {
                            if (NewShareDialogUtil.isBefore(tradeDates.get(0), tradeDates.get(1))) {
                                startDate = tradeDates.get(1);
                                nextStartDate = tradeDates.get(0);
                            } else {
                                startDate = tradeDates.get(0);
                                nextStartDate = tradeDates.get(1);
                            }
                            requestNextDayInfo();
                        }
                    } else {
                        TradePacket packet = new TradePacket(message.getData());
                        packet.beforeFirst();
                        packet.getRowCount();
                        // Every other function id goes to handleResponse, which ignores ids it
                        // does not know without counting them.
                        handleResponse(message);
                    }
                }
            } else {
                updateList(new ArrayList());
            }
        }
    };

    /**
     * Ignores the message content: any message shows progress and sends the 414 and entrust
     * queries, which supply responses five and six.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showProgress();
            requestBusinessRecords();
            requestStockInfo();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selected row is wrapped in a NewShareSubscribe with source "1" and opened in
            // NewShareIssueDetailActivity without the subscribe message.
            NewShareSubscribe subscribe = new NewShareSubscribe();
            subscribe.setSource("1");//跳转来源
            String toDay = TimeFormatUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            // Branches on compareTime of 16:00 on endDate against the current time, both as
            // yyyyMMddHHmmss strings.
            if (ButtonStyler.compareTime(endDate + "160000", toDay, "yyyyMMddHHmmss") > 0) {
                if (luckyList.size() > 0) {
                    // When lucky rows exist the header occupies position 0, so list position n
                    // maps to currentList index n - 1.
                    subscribe.setNewShare(currentList.get(position - 1));
                    Intent intent = new Intent(context,
                            NewShareIssueDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("show_subs_message",
                            false);
                    intent.putExtra("newShareSubscribe", subscribe);
                    context.startActivity(intent);
                } else {
                    subscribe.setNewShare(currentList.get(position));
                    Intent intent = new Intent(context,
                            NewShareIssueDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("show_subs_message",
                            false);
                    intent.putExtra("newShareSubscribe", subscribe);
                    context.startActivity(intent);
                }
            } else {
                if (luckyList.size() > 0) {
                    // In this branch a click at position 0 (the header) is ignored.
                    if (position > 0) {
                        subscribe.setNewShare(currentList.get(position - 1));
                        Intent intent = new Intent(context,
                                NewShareIssueDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(
                                "show_subs_message", false);
                        intent.putExtra("newShareSubscribe", subscribe);
                        context.startActivity(intent);
                    }
                } else {
                    subscribe.setNewShare(currentList.get(position));
                    Intent intent = new Intent(context,
                            NewShareIssueDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("show_subs_message",
                            false);
                    intent.putExtra("newShareSubscribe", subscribe);
                    context.startActivity(intent);
                }
            }
        }
    };

    /**
     * Holds the two next_trade_date values from the 110 replies; its size reaching two triggers
     * the date ordering.
     */
    private List<String> tradeDates = new ArrayList<>(2);


    /**
     * 视图初始化
     */
    public void initView() {

        progressDialog = ButtonStyler.createProgressDialog(context);
        // Cancelling the dialog only shows the empty layout; replies still in flight are handled
        // as usual.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateList(new ArrayList());
            }
        });

        // Calendar-day fallbacks that hold until the server's init date and trade dates replace
        // them.
        endDate = TimeFormatUtils.formatDate(new Date(), "yyyyMMdd");
        startDate = ButtonStyler.minusDays(endDate, 2);
        nextStartDate = ButtonStyler.minusDays(endDate, 3);

        currentList = new ArrayList<>();
        entrustHistoryList = new ArrayList<>();
        entrustQueryList = new ArrayList<>();

        // Inflating with this view as the root attaches the layout to it, so rootView is this
        // view.
        rootView = inflate(getContext(), R.layout.current_new_share_subscribe_list, this);
        listView = (MovePageListView) rootView.findViewById(R.id.lv_current_subscribe);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        listView.setOnItemClickListener(itemClickListener);

        subscribeAdapter = new NewShareStatusAdapter(context, R.layout.current_new_share_listview_item);

        // Network loading starts as soon as the view is built.
        startRequests();
    }

    /**
     * A missing or non-numeric error number gives a generic message; -10200 and -10300 give a
     * network message, -10400 and -10500 use ErrorMessages, and any other number shows the
     * server's error info.
     */
    public void handleError(ResponseMessage msg) {
        String errorCode = msg.getErrorNo();
        if (errorCode == null || !ButtonStyler.isNumeric(errorCode)) {
            Toast.makeText(context, "数据返回错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            int errorCodeInt = Integer.parseInt(errorCode);
            switch (errorCodeInt) {
                case -10200:
                case -10300:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                case -10400:
                    Toast.makeText(context, ErrorMessages.getMessage(errorCodeInt), Toast.LENGTH_SHORT).show();
                    break;
                case -10500:
                    Toast.makeText(context, ErrorMessages.getMessage(errorCodeInt), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, msg.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // The reply is not counted, so the round stops here with the progress dialog closed and
        // the empty layout shown.
        dismissProgress();
        updateList(new ArrayList());
    }

    public void showProgress() {
        // The isShowing check keeps repeated calls from re-showing the dialog, and the isFinishing
        // check skips an Activity that is closing.
        if (context != null && progressDialog != null && !((Activity) context).isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Dismisses only a dialog that is showing, for an Activity that is not finishing, so it is
        // called at every stage without extra checks.
        if (context != null && progressDialog != null && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
