/*
 * Queries the account's entrust records as soon as the view is built and lists the ones that count
 * as new-share subscriptions. initView shows a progress dialog and hands the handler to
 * RequestSender. The reply arrives in the handler, which either parses the rows into
 * NewShareLuckyNumber items or routes an error through handleResult. Parsed items are kept in
 * entrustList, which both the adapter and the item click listener read, so a tap opens the issue
 * detail activity for the record at that position. The progress calls cast the context to
 * Activity, so the view needs an Activity context.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.NewShareDateAdapter;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.util.NewShareDialogUtil;
import com.wellebex.armo.sdk.api.error.ErrorMessages;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.net.event.ResponseEvent;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class NewShareEntrustSearchView extends LinearLayout {
    private Context context;
    private LinearLayout emptyView;
    private MovePageListView listView;
    private NewShareDateAdapter adapter;
    /**
     * Replaced by a fresh list on each parsed 401 reply. Its positions must match the adapter's
     * rows for the click listener to pick the right record.
     */
    private List<NewShareLuckyNumber> entrustList;
    private ProgressDialog progressDialog;

    /**
     * Wraps the tapped record in a NewShareSubscribe of type "1" and passes it to
     * NewShareIssueDetailActivity under the key "newShareSubscribe".
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int target, long id) {
            NewShareSubscribe newShareSubscribe = new NewShareSubscribe();
            newShareSubscribe.setType("1");
            newShareSubscribe.setLuckyNumber(entrustList.get(target));
            Intent intent = new Intent(context, NewShareIssueDetailActivity.class);
            intent.putExtra("newShareSubscribe", newShareSubscribe);
            context.startActivity(intent);
        }
    };

    /**
     * A reply with a nonzero return code goes to handleResult. A zero code is parsed as the entrust
     * list. A missing message or any other payload type shows the empty state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                if (msg.obj instanceof ResponseEvent) {
                    ResponseEvent rm = (ResponseEvent) msg.obj;
                    if (rm.getReturnCode() != 0) {
                        handleResult(rm);
                    } else {
                        parseEntrustList(rm);
                    }
                } else {
                    showList(new ArrayList());
                }
            } else {
                showList(new ArrayList());
            }
        }
    };

    public NewShareEntrustSearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewShareEntrustSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Hides the progress dialog first in every case. An empty list shows the empty view and
     * returns without touching the adapter. Otherwise entrustList is bound to the adapter, the
     * adapter is set on the list view again and the empty view is hidden.
     */
    private void showList(List l) {
        hideProgress();
        if (l.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        adapter.setStocks(entrustList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A reply with any other function id is ignored, which leaves the progress dialog and the list
     * as they were. Each row is selected by index on the BaseResponse cursor before its fields are
     * read.
     */
    private void parseEntrustList(ResponseEvent rm) {
        // only responses of function 401 carry the entrust records
        if (rm.getFunctionId() == 401) {
            entrustList = new ArrayList<>();
            BaseResponse wb = new BaseResponse(rm.getData());
            wb.setFunctionId(401);
            for (int i = 0; i < wb.getRowCount(); i++) {
                wb.setIndex(i);
                String entrustBs = wb.getString("entrust_prop");
                String entrustStatus = wb.getString("entrust_status");
                // Rows whose entrust property and status NewShareDialogUtil does not accept as a
                // subscription are skipped, so the list can be empty even when the reply has rows.
                if (!NewShareDialogUtil.isSubscribeEntrust(entrustBs, entrustStatus)) {
                    continue;
                }
                NewShareLuckyNumber entrust = new NewShareLuckyNumber();
                entrust.setStockCode(wb.getString("stock_code"));
                entrust.setStockName(wb.getString("stock_name"));
                entrust.setStockAccount(wb.getString("stock_account"));
                entrust.setEntrustPrice(ButtonStyler.formatDecimal(2, wb.getString("entrust_price")));
                // Dashes are removed, so a dash-separated date is stored as one run of digits.
                String entrustDate = wb.getString("entrust_date").replaceAll("-", "");
                entrust.setEntrustDate(entrustDate);
                entrust.setStockType(wb.getString("stock_type"));
                entrust.setExchangeType(wb.getString("exchange_type"));
                entrust.setEntrustAmount(ButtonStyler.formatDecimal(0, wb.getString("entrust_amount")));
                entrust.setSubscribeType("1");
                entrustList.add(entrust);
            }
            showList(entrustList);
        }
    }

    private void registerHandler() {
        RequestSender.queryEntrust(handler);
    }

    /**
     * Each call creates a new dialog and list, inflates the layout into this view again and sends
     * another query.
     */
    public void initView() {
        progressDialog = ButtonStyler.createProgressDialog(context);
        entrustList = new ArrayList<>();
        View root = inflate(getContext(), R.layout.new_share_entrust_search, this);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) root.findViewById(R.id.lv_his_subscribe);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new NewShareDateAdapter(context, R.layout.new_share_his_lucky_number_item);
        showProgress();
        registerHandler();
    }

    /**
     * A missing or non-numeric error code only redraws the current list. Codes -10500 and -10400
     * show the SDK's message for that code, and -10300 and -10200 show a fixed network-timeout
     * toast. Any other code still goes to parseEntrustList, which acts only when the function id
     * is 401.
     */
    public void handleResult(ResponseEvent aMessage) {
        hideProgress();
        final String errorNoStr = aMessage.getErrorNo();
        if (errorNoStr == null || !ButtonStyler.isNumeric(errorNoStr)) {
            showList(entrustList);
            return;
        }
        int errorNo = Integer.parseInt(errorNoStr);
        showList(entrustList);
        switch (errorNo) {
            case -10500:
            case -10400:
                Toast.makeText(context, ErrorMessages.getMessage(errorNo), Toast.LENGTH_SHORT).show();
                break;
            case -10300:
            case -10200:
                Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                break;
            default:
                parseEntrustList(aMessage);
                break;
        }
    }

    public void showProgress() {
        if (context != null && progressDialog != null) {
            // Skips showing once the Activity is finishing, and does not call show again while the
            // dialog is already up.
            if (!((Activity) context).isFinishing()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    public void hideProgress() {
        if (context != null && progressDialog != null) {
            // Dismisses only while the Activity is not finishing and the dialog is showing.
            if (!((Activity) context).isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
