/*
 * Shows the messages of one category, taken from the server when the network is up and from the
 * local MessageDatabase when it is not, and routes taps on messages to web pages, finance screens,
 * the trade holdings screen or a stock lookup service. requestMessages sends a list request whose
 * MessageListCallback first saves the batch to the database. By link type (0 initial, 1 load more,
 * 3 pull to refresh) it then replaces, appends to or prepends to the adapter's items. After data
 * changes, the view is updated only through the weakly held MessageHandler, which notifies the
 * adapter, toggles the empty view and ends the refresh or load-more indicators. Jumps that need a
 * login record a pending code and resume in onActivityResult.
 */
package com.cylelor.app.message.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.http.request.DeleteMessageRequest;
import com.cylelor.app.http.request.MessageListRequest;
import com.cylelor.app.http.request.OverdueRequest;
import com.cylelor.app.im.adapter.MessageAdapter;
import com.cylelor.app.im.listener.MessageItemListener;
import com.cylelor.app.im.util.GsonFactory;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.JumpType;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.db.table.OverdueInfo;
import com.cylelor.app.live.callback.LiveCallback;
import com.cylelor.app.message.view.MessageRefreshListView;
import com.cylelor.app.message.view.MessageRefreshView;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.xf.game.kline.KlineGloryManager;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xm.R;
import com.cylelor.service.call.ServiceCallback;
import com.cylelor.service.call.ServiceManager;
import com.cylelor.trade.common.TradeDialogBuilder;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.handler.StandardResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.helper.ActivityRouter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseFinancialActivity implements MessageItemListener {
    private static final String TAG = MessageActivity.class.getSimpleName();

    private MessageAdapter adapter;

    private MessageRefreshListView listView;

    private MessageRefreshView refreshView;

    private LinearLayout emptyLayout;

    /**
     * Holds the activity only through a WeakReference, so delayed messages cannot keep a finished
     * activity alive. It is created during field initialisation, which binds it to the looper of
     * the thread building the activity.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Set by dispatchJump before the login check so onActivityResult knows which jump to resume
     * after login: 1314 financial detail, 1313 my financial, 1315 trade hold. It keeps its last
     * value until another login-gated jump overwrites it.
     */
    private int pendingRequestCode;

    /**
     * Read from the launching intent, possibly null, and passed unchanged to every list, delete
     * and database call.
     */
    private String clientId = null;

    private String categoryId;

    private String categoryName;

    /**
     * Content of the last notifier message given to dispatchJump. The overdue callback and
     * onActivityResult read this field rather than a parameter, so it must be set before either
     * runs.
     */
    private Message.Content content;

    /**
     * Written by the RequestCodeQueryService result and read later by StockQueryHandler when it
     * forwards the lookup to StockQueryService.
     */
    private int stockEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentLayout(R.layout.activity_message);
        refreshView = (MessageRefreshView) findViewById(R.id.am_srl);
        listView = (MessageRefreshListView) findViewById(R.id.am_listView);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout_fund);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyLayout);
        Intent data = getIntent();
        categoryId = data.getStringExtra("categoryId");
        clientId = data.getStringExtra("clientId");
        // Without a category id nothing can be queried, so the activity finishes before any
        // listener is attached or any load starts.
        if (TextUtils.isEmpty(categoryId)) {
            finish();
            return;
        }
        categoryName = data.getStringExtra("categoryName");
        String iconName = data.getStringExtra("categoryIcon");
        setTitleText(categoryName);
        adapter.setCategoryImage(iconName);
        adapter.setItemListener(this);
        // Initial load, link type 0; it shows the loading indicator before choosing between
        // network and database.
        loadMessages();
        // Load more asks for up to 10 messages older than the last one shown. Offline it reads the
        // next database page instead, with the number of shown items as the offset: 20 shown gives
        // rows 20 to 29.
        listView.setOnRefreshListener(new MessageRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetworkAvailable(MessageActivity.this)) {
                    int displayed = adapter.getCount();
                    // The anchor is the msgId of the last displayed item; pageSize -1 in the
                    // request below selects the older direction.
                    final String msgID = adapter.getItem(displayed - 1).getMsgId();
                    String delMsgId = MessageDatabase.getInstance().getDelMsgId(categoryId);
                    if (TextUtils.isEmpty(delMsgId)) {
                        // When no deletion marker is stored, "-1" is sent so the request always
                        // carries a value.
                        delMsgId = "-1";
                    }
                    requestMessages(1, msgID, -1,
                            delMsgId);
                } else {
                    List<Message> messages = MessageDatabase.getInstance().getMessages(categoryId, clientId, adapter.getCount(), 10);
                    Toast.makeText(MessageActivity.this, R.string.pleaseCheckYourNetwork, Toast.LENGTH_SHORT)
                            .show();
                    if (messages.size() > 0) {
                        loadMoreMessages((ArrayList<Message>) messages);
                    } else {
                        // An empty offline page switches the footer to the no-more hint instead of
                        // ending the load.
                        handler.sendEmptyMessage(MessageHandler.HANDLE_NO_DATA);
                    }
                }
            }
        });

        // Pull to refresh asks for messages newer than the first displayed msgId, or with a null
        // anchor when the list is empty. Offline it only closes the indicator after one second.
        refreshView.setOnRefreshListener(new MessageRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(MessageActivity.this)) {
                    String displayed = adapter.getCount() >= 1 ? adapter.getItem(0).getMsgId() : null;
                    String delMsgId = MessageDatabase.getInstance().getDelMsgId(categoryId);
                    if (TextUtils.isEmpty(delMsgId)) {
                        delMsgId = "-1";
                    }
                    requestMessages(3, displayed, 1, delMsgId);
                } else {
                    handler.sendEmptyMessageDelayed(MessageHandler.HANDLE_REFRESH_FINISH, 1000);
                    Toast.makeText(MessageActivity.this, R.string.pleaseCheckYourNetwork, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> infoMap = new HashMap<String, String>();
        // Reported on every resume, not only on creation.
        infoMap.put("roletype", categoryId);
        Analytics.onEvent(this, "message_session_show", infoMap);
    }

    /**
     * Clear button. On confirm it reads the newest stored message (offset 0, limit 1) and sends
     * its msgId with the category, clientId and app channel to deleteMessages. With no stored
     * message nothing is sent and the dialog just closes.
     */
    @Override
    public void onRight(View view) {
        TradeDialogBuilder dialogBuilder = new TradeDialogBuilder(this);

        dialogBuilder.setCancelable(false)
                .setTitle("提示")
                .setMessage("是否清空消息列表？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Message> items = MessageDatabase.getInstance().getMessages(categoryId, clientId, 0, 1);
                if (items != null && items.size() > 0) {
                    Message item = items.get(0);
                    deleteMessages(categoryId, item.getMsgId(), clientId, AppInfoUtils.getAppChannel(MessageActivity.this));
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 拉取消息
     *
     * @param linkType 更新的种类
     * @param delMsgId 已删除的消息Id
     * @param linkId   起始id
     * @param pageSize 请求参数，1 或 -1
     */
    private void requestMessages(int linkType, String linkId, int pageSize, String delMsgId) {
        // Page size is always 10. linkId is the anchor msgId or null, and pageSize carries the
        // direction value 1 or -1 that the callers pass.
        HttpRequest request = HttpRequestFactory.create(this)
                .build(new MessageListRequest(clientId, categoryId, linkId, 10, pageSize, delMsgId));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new MessageListCallback(linkType))
                .setRequest(request)
                .execute();
    }

    /**
     * 跳转到金融理财项目
     *
     * @param content
     */
    private void openFinancialDetail(Message.Content content) {
        // The product screen receives the content's code and name as productId and productName.
        Intent intent = new Intent();
        intent.putExtra("productId", content.getCode());
        intent.putExtra("productName", content.getName());
        intent.setClass(this, FinancialDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 分发跳转事件
     *
     * @param message
     */
    private void dispatchJump(final Message message) {
        // Stores the content in the field first, because the overdue callback and onActivityResult
        // read it later. Login-gated branches set pendingRequestCode before ensureLogin: if it
        // returns true the jump runs now, otherwise it waits for onActivityResult.
        content = message.getContent();
        if (content != null) {
            if (JumpType.browser == content.getJumpType()) {
                if (!TextUtils.isEmpty(content.getWebViewUrl())) {
                    openPage(content.getWebViewTitle(), content.getWebViewUrl());
                }
            } else if (JumpType.financialDetail == content.getJumpType()) {
                pendingRequestCode = 1314;
                // A financial detail jump also needs a non-empty product code. checkOverdue then
                // decides which screen opens.
                if (LoginRouter.ensureLogin(this, true) && !TextUtils.isEmpty(content.getCode())) {
                    checkOverdue(content.getCode());
                }
            } else if (JumpType.myFinancial == content.getJumpType()) {
                pendingRequestCode = 1313;
                if (LoginRouter.ensureLogin(this, true)) {
                    openMyFinancial();
                }
            } else if (JumpType.stockDetail == content.getJumpType()) {
                if (!TextUtils.isEmpty(content.getCode())) {
                    // Stock detail needs no login, only a non-empty code, and starts the two-step
                    // service lookup.
                    queryStockEventId(content.getCode());
                }
            } else if (JumpType.tradeHold == content.getJumpType()) {
                pendingRequestCode = 1315;
                if (LoginRouter.ensureLogin(this, true)) {
                    openTradeHold();
                }
            } else if (JumpType.financialHome == content.getJumpType()) {
                openFinancialHome();
            }
        }
    }

    private void openPage(String title, String url) {
        // The URL itself is the route; the title is passed as a route parameter.
        RouterNavigator.to(url)
                .withParam("title", title)
                .navigate();
    }

    /**
     * 打开web页面
     *
     * @param url
     * @param title
     * @param desc
     */
    private void openWebPage(String url, String title, String desc) {
        // The intent is never started. It only gathers the extras, including the share title and
        // description, that RouterNavigator receives for the URL.
        Intent intent = new Intent();
        intent.putExtra("module", "message");
        intent.putExtra("messageTypeName", categoryName);
        intent.putExtra("shareTitle", title);
        intent.putExtra("shareDesc", desc);
        intent.putExtra("isMessageAct", true);
        intent.putExtra("url", url);
        RouterNavigator.to(url)
                .withExtras(intent.getExtras())
                .navigate();
    }

    /**
     * 附加信息到消息列表
     *
     * @param messages
     */
    private void appendMessages(ArrayList<Message> messages) {
        // Used by pull to refresh. The displayed items are added after the newly received ones,
        // and that list becomes the adapter's list, so new messages appear on top: shown [5,4,3]
        // and received [7,6] give [7,6,5,4,3]. An empty or null batch only ends the refresh.
        if (messages != null && !messages.isEmpty()) {
            List<Message> displayedMessage = adapter.getItems();
            if (displayedMessage == null) {
                displayedMessage = new ArrayList<>();
            }
            messages.addAll(displayedMessage);

            this.markShowTime(messages);
            adapter.setItems(messages);
            handler.sendEmptyMessage(MessageHandler.HANDLE_REFRESH_FINISH);
        } else {
            handler.sendEmptyMessage(MessageHandler.HANDLE_REFRESH_FINISH);
        }

    }

    /**
     * 从头刷新消息列表
     *
     * @param messages
     */
    private void refreshMessages(List<Message> messages) {
        // Replaces the whole list; deleteMessages passes null here to empty it. The clear button
        // is shown only while items remain, and HANDLE_FILTER_FINISH also hides the loading
        // indicator.
        this.markShowTime(messages);
        adapter.setItems(messages);
        handler.sendEmptyMessage(MessageHandler.HANDLE_FILTER_FINISH);
        if (adapter.getCount() > 0) {
            setRightVisible(R.string.clear_history_message, true);
        } else {
            setRightVisible(R.string.clear_history_message, false);
        }
    }

    /**
     * 打开目标url
     *
     * @param message
     */
    private void openTargetUrl(final Message message) {
        // Text messages open their targetUrl, with title and summary as share text; a blank URL
        // does nothing.
        Message.Content content = message.getContent();
        if (content != null && !TextUtils.isEmpty(content.getTargetUrl())) {
            openWebPage(content.getTargetUrl(), content.getTitle(), content.getSummary());
        }
    }

    /**
     * 判断产品是否过期
     *
     * @param productID
     */
    private void checkOverdue(String productID) {
        // Asks the server whether the product is overdue. A value of 1 opens my financial and 0
        // opens the detail screen for the content field. Any other value or a null body does
        // nothing, and a failure shows its message in a dialog.
        HttpRequest request = HttpRequestFactory.create(this).build(new OverdueRequest(productID));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new ResponseHandler() {
                    @Override
                    protected void successWithStandardResponse(Object data) {
                        handleOverdueInfo((OverdueInfo) data);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<OverdueInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Uses toString when the exception carries no message, so the dialog never
                        // shows an empty text.
                        showMessage(null, exception.getMessage() != null ? exception.getMessage() : exception.toString(), false, null, true, null);
                    }

                    protected void handleOverdueInfo(OverdueInfo info) {
                        if (info != null) {
                            // Only 1 and 0 are handled; any other overdue value leaves the user on
                            // this screen.
                            if (info.getOverdue() == 1) {
                                openMyFinancial();
                            } else if (info.getOverdue() == 0) {
                                openFinancialDetail(content);
                            }
                        }
                    }

                })
                .setRequest(request)
                .execute();
    }

    /**
     * 更多消息
     *
     * @param list
     */
    private void loadMoreMessages(List<Message> list) {
        // Shared by online and offline load more. The batch is added to the end of the adapter's
        // current list, and the finish message is delayed by one second. An empty or null batch
        // shows the no-more hint.
        if (list != null && !list.isEmpty()) {
            List<Message> messages = adapter.getItems();
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.addAll(list);
            this.markShowTime(messages);
            adapter.setItems(messages);
            handler.sendEmptyMessageDelayed(MessageHandler.HANDLE_LOAD_FINISH, 1000);
        } else {
            handler.sendEmptyMessage(MessageHandler.HANDLE_NO_DATA);
        }
    }

    /**
     * 打开富文本页面
     *
     * @param message
     */
    private void openRichLink(final Message message) {
        // Every rich link tap is reported with its category. The target "kLineGame" starts the
        // K-line game instead of a web page, and a blank target does nothing further.
        Map<String, String> data = new HashMap<>();
        data.put("roletype", message.getCategoryId());
        Analytics.onEvent(MessageActivity.this, "message_session_click", data);

        Message.Content content = message.getContent();
        if (content != null) {
            String target = content.getTargetUrl();
            if (!TextUtils.isEmpty(target)) {
                if ("kLineGame".equals(target)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("kLineGameSource", "message");
                    Analytics.onEvent("330004", map);
                    KlineGloryManager.getInstance().start(this, "", "");
                } else {
                    openWebPage(target, content.getTitle(), content.getSummary());
                }
            }
        }
    }

    /**
     * 查询事件
     *
     * @param stock
     */
    private void queryStockEventId(final String stock) {
        // First step of the stock jump. RequestCodeQueryService is called with the stock code, and
        // the StockQueryHandler passed as the "handler" parameter receives the lookup message.
        // onResult parses the result string into stockEventId, and service errors are only logged.
        ServiceCallback callback = new ServiceCallback() {
            @Override
            public void onError(String errorMsg) {
                LogUtils.warn(TAG, TextUtils.isEmpty(errorMsg) ? "unknown" : errorMsg);
            }

            @Override
            public void onResult(String result) {
                stockEventId = Integer.parseInt(result);
            }
        };
        callback.setParam("handler", new StockQueryHandler(stock));
        callback.setParam("type", 0);
        callback.setParam("codeOrName", stock);
        try {
            ServiceManager.getInstance()
                    .getService("com.cylelor.module.service.requestapi.RequestCodeQueryService")
                    .makeServiceCall(callback);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Inner, non-static handler that keeps the stock code of one lookup. A message without obj
     * gives a "no relevant information" toast; otherwise the message is forwarded to
     * StockQueryService with the activity, event id and code.
     */
    class StockQueryHandler extends Handler {
        private String stockCode = null;

        private StockQueryHandler(String stock) {
            this.stockCode = stock;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(MessageActivity.this, R.string.noRelevantInformation, Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    ServiceCallback callback = new ServiceCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            LogUtils.d("ERROR", "Stock query failed in StockQueryHandler, for reason: " + errorMsg);
                        }

                        @Override
                        public void onResult(String result) {
                            LogUtils.d("INFO", "Stock query successfully in StockQueryHandler.");
                        }
                    };
                    callback.setParam("message", msg);
                    callback.setParam("activity", MessageActivity.this);
                    // The event id is read from the field when the message is handled, so it is
                    // whatever onResult stored last.
                    callback.setParam("eventId", stockEventId);
                    callback.setParam("stockCode", stockCode);
                    ServiceManager.getInstance()
                            .getService("com.cylelor.module.service.StockQueryService")
                            .makeServiceCall(callback);
                } catch (Exception e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                    // A failure to reach StockQueryService is logged and shown with the same toast
                    // as an empty lookup.
                    Toast.makeText(MessageActivity.this, R.string.noRelevantInformation, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * requestType is the link type given to requestMessages. The list is parsed with the Gson from
     * GsonFactory into an ArrayList of Message.
     */
    class MessageListCallback extends StandardResponseHandler<ArrayList<Message>> {

        private int requestType = 0;

        public MessageListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public Gson createGson() {
            return GsonFactory.createGson();
        }

        @Override
        public Type getTypeClass2() {
            return new TypeToken<StandardHttpResponse<ArrayList<Message>>>() {
            }.getType();
        }

        @Override
        public void onSuccess2(ArrayList<Message> messages) {
            // Every successful batch is saved before the view changes, so later offline loads and
            // pages can read it from the database.
            MessageDatabase.getInstance().saveMessages(categoryId, clientId, messages);
            if (requestType == 0) {
                refreshMessages(messages);
                // Only after an initial load is the category's unread count broadcast as 0.
                MessageView.sendUnreadCountBroadcast(MessageActivity.this, categoryId, 0);
            } else if (1 == requestType) {
                loadMoreMessages(messages);
            } else if (3 == requestType) {
                appendMessages(messages);
            }
        }

        @Override
        public void onFailure(Exception e) {
            // An initial load failure just hides the loading indicator. Load more shows the
            // pull-up hint and refresh marks the refresh as failed, both after 100 ms.
            if (requestType == 0) {
                hideLoading();
            } else if (1 == requestType) {
                handler.sendEmptyMessageDelayed(MessageHandler.HANDLE_DRAG_LOAD_ERROR, 100);
            } else if (3 == requestType) {
                handler.sendEmptyMessageDelayed(MessageHandler.HANDLE_DRAG_ERROR, 100);
            }
        }
    }

    private void updateEmptyState() {
        // Called after every adapter change that goes through the handler, so the empty layout
        // follows the item count.
        emptyLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示时间
     *
     * @param messages
     */
    private void markShowTime(List<Message> messages) {
        // Every message in the list is flagged to show its time; null or empty lists are left as
        // they are.
        if (messages != null) {
            if (!messages.isEmpty()) {
                int len = messages.size();
                for (int i = 0; i < len; i++) {
                    messages.get(i).setShowTime(true);
                }
            }
        }
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        // The loading indicator is queued first. Online it requests the newest page with a null
        // anchor. Offline it reads the first 10 stored rows, and when there are none it hides the
        // indicator and shows a check-network toast after 100 ms.
        handler.sendEmptyMessage(MessageHandler.SHOW_LOADING);
        if (NetworkUtils.isNetworkAvailable(MessageActivity.this)) {
            String delMsgId = MessageDatabase.getInstance().getDelMsgId(categoryId);
            if (TextUtils.isEmpty(delMsgId)) {
                delMsgId = "-1";
            }
            requestMessages(0, null, 1, delMsgId);
        } else {
            List<Message> list = MessageDatabase.getInstance().getMessages(categoryId, clientId, 0, 10);
            if (list.size() <= 0) {
                handler.sendEmptyMessageDelayed(MessageHandler.CHECK_NETWORK, 100);
            } else {
                refreshMessages(list);
            }
        }
    }

    /**
     * 删除消息
     *
     * @param categoryId
     * @param msgIdStr
     * @param recvId
     * @param packageName
     */
    public void deleteMessages(final String categoryId, final String msgIdStr, final String recvId, final String packageName) {
        // On success the deleted msgId is stored as the category's deletion marker, which later
        // list requests send as delMsgId. The local rows are removed, the list is emptied and a
        // refresh broadcast is sent. A failure is only logged.
        HttpRequest request = HttpRequestFactory.create(this).build(new DeleteMessageRequest(categoryId, msgIdStr, recvId, packageName));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new LiveCallback<Object>(MessageActivity.this, null) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        MessageDatabase.getInstance().setDelMsgId(categoryId, msgIdStr);
                        MessageDatabase.getInstance().deleteCategoryMessages(categoryId);
                        refreshMessages(null);
                        MessageView.sendRefreshBroadcast(MessageActivity.this, null);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.warn(TAG, msg);
                    }

                })
                .setRequest(request)
                .execute();
    }

    /**
     * 打开金融首页
     */
    private void openFinancialHome() {
        Intent intent = new Intent();
        intent.setClass(this, HsMainActivity.class);
        // Uses CLEAR_TOP and opens the main screen on its financial tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("home_tab_id", "financial");
        startActivity(intent);
    }

    /**
     * 打开我的理财
     */
    private void openMyFinancial() {
        Intent intent = new Intent();
        intent.setClass(this, MyFinancialActivity.class);
        startActivity(intent);
    }

    /**
     * 打开交易持仓界面
     */
    private void openTradeHold() {
        Intent intent = new Intent();
        // The route string and the extras are passed to ActivityRouter as they stand.
        intent.putExtra("index", 3);//持仓界面
        intent.putExtra("tradeType",1);
        ActivityRouter.openByRoute(this,"1-21-4",intent);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login router sees every result first. A jump resumes only when request code 1058
        // returns RESULT_OK, and the pending code chooses which one. The 1314 branch rechecks the
        // overdue state using the stored content.
        super.onActivityResult(requestCode, resultCode, data);
        LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
        if (1058 == requestCode && Activity.RESULT_OK == resultCode) {
            if (1314 == pendingRequestCode) {
                if (!TextUtils.isEmpty(content.getCode())) {
                    checkOverdue(content.getCode());
                }
            } else if (1313 == pendingRequestCode) {
                openMyFinancial();
            } else if (1315 == pendingRequestCode) {
                openTradeHold();
            }
        }
    }

    /**
     * Static so that it holds no implicit reference to the activity. Each what code maps to one
     * view update, and messages that arrive after the activity is collected are ignored.
     */
    private static class MessageHandler extends Handler {

        public static final int HANDLE_REFRESH_FINISH = 201;

        private static final int HANDLE_LOAD_FINISH = 101;

        private static final int HANDLE_DRAG_ERROR = 203;

        private final static int HANDLE_NO_DATA = 103;

        private static final int SHOW_LOADING = 303;

        private static final int CHECK_NETWORK = 301;

        private static final int HANDLE_FILTER_FINISH = 302;

        private static final int HANDLE_DRAG_LOAD_ERROR = 102;

        private final WeakReference<MessageActivity> activityWR;

        MessageHandler(MessageActivity activity) {
            super();
            activityWR = new WeakReference<MessageActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // A cleared reference means the activity is gone, so the message is dropped.
            MessageActivity resource = activityWR.get();
            if (resource != null) {
                switch (msg.what) {
                    case CHECK_NETWORK:
                        resource.hideLoading();
                        resource.showToast((CharSequence) resource.getResources().getString(R.string.check_network));
                        break;
                    case SHOW_LOADING:
                        resource.showLoading();
                        break;
                    case HANDLE_REFRESH_FINISH:
                        resource.adapter.notifyDataSetChanged();
                        resource.updateEmptyState();
                        resource.refreshView.finishRefresh();
                        break;
                    case HANDLE_LOAD_FINISH:
                        resource.adapter.notifyDataSetChanged();
                        resource.updateEmptyState();
                        resource.listView.onLoadComplete();
                        break;
                    case HANDLE_DRAG_LOAD_ERROR:
                        resource.listView.showPullUpHint();
                        break;
                    case HANDLE_NO_DATA:
                        resource.listView.showNoMoreHint();
                        break;
                    case HANDLE_DRAG_ERROR:
                        resource.refreshView.onRefreshFailed();
                        break;
                    case HANDLE_FILTER_FINISH:
                        resource.hideLoading();
                        resource.adapter.notifyDataSetChanged();
                        resource.updateEmptyState();
                        break;
                    default:
                        break;

                }
            }
        }
    }

    @Override
    public void onMessageClick(int position) {
        // Positions outside the adapter's range are ignored.
        if (adapter.getCount() <= 0 || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Message message = adapter.getItem(position);
        Map<String, String> param = new HashMap<>();
        param.put("categoryName", categoryName);
        param.put("messageId", message.getMsgId());
        // A message without content is recorded without a title.
        param.put("title", message.getContent() != null ? message.getContent().getTitle() : null);
        // Logged before the jump and again afterwards with the category id, so each tap produces
        // two events.
        Analytics.onEvent("110037", param);

        // Only text, rich link and notifier types act; any other type is only logged.
        if (MsgType.text == message.getType()) {
            openTargetUrl(message);
        } else if (MsgType.richLink == message.getType()) {
            openRichLink(message);
        } else if (MsgType.notifier == message.getType()) {
            dispatchJump(message);
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("categoryId", categoryId);
        paramMap.put("messageId", message.getMsgId());
        paramMap.put("messageSourceType", String.valueOf(1));
        Analytics.onEvent("110035", paramMap);


    }

    @Override
    public void onUrlClick(String url) {
        openWebPage(url, null, null);
    }

}
