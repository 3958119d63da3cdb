/*
 * Builds the today's-flow tab as a vertical column: a link to the history activity, a loading bar,
 * an empty-state label and a list of TransferDetail records. queryFlow sends one 418 query for
 * today's date, and the shared flowCallback fills records through bind. finishQuery runs after
 * every answer, error or timeout to clear the querying flag, hide the loading bar and tell the
 * assets listener the page is usable again. Tapping a record opens its details, with the record
 * passed as curr_details.
 */
package com.cylelor.trade.banktransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.model.TransferDetail;
import com.wellebex.armo.sdk.common.busi.trade.TradeQueryPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Third tab of the bank transfer screen: today's transfer flow (query 418 from today to today),
 * each record opening its details, and the way to the history query.
 */
public class BankFlowView extends LinearLayout {
    private static final int FUNCTION_FLOW = 418;
    private final Context context;
    /**
     * Shared with the adapter: bind fills this list in place and the item click reads it by
     * position, so it must stay the same list handed to TransferHistoryAdapter.
     */
    private final List<TransferDetail> records = new ArrayList<>();
    private final TransferHistoryAdapter adapter;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private BankTransferView.OnEnableAssetsListener enableAssetsListener;
    /** A query is under way; a second one waits until it is answered or resetQuery is called. */
    private boolean querying;

    public BankFlowView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        TextView historyButton = new TextView(context);
        historyButton.setText("查询历史流水 >");
        historyButton.setPadding(30, 24, 30, 24);
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankFlowView.this.context, FzHistoryFlowActivity.class);
                intent.putExtra("activity_id", "1-21-100");
                BankFlowView.this.context.startActivity(intent);
            }
        });
        addView(historyButton);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView);
        emptyView = new TextView(context);
        emptyView.setText("今日暂无转账流水");
        emptyView.setPadding(30, 24, 30, 24);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        ListView listView = new ListView(context);
        adapter = new TransferHistoryAdapter(context, records, TransferHistoryAdapter.TYPE_TODAY);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BankFlowView.this.context, FzFlowDetailsActivity.class);
                intent.putExtra("activity_id", "1-21-100-1");
                Bundle bundle = new Bundle();
                // The position maps straight to records because the ListView has no header rows.
                bundle.putSerializable("curr_details", records.get(position));
                intent.putExtras(bundle);
                BankFlowView.this.context.startActivity(intent);
            }
        });
        // Weight 1 with zero height lets the list take the room left below the other three views.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnGetEnableAssetsListener(BankTransferView.OnEnableAssetsListener listener) {
        enableAssetsListener = listener;
    }

    public void resetQuery() {
        querying = false;
    }

    /**
     * Queries today's flow; showLoading shows the loading bar while it runs.
     */
    public void queryFlow(boolean showLoading) {
        // Drops the call while a query is out; besides an answer, error or timeout, only
        // resetQuery clears the flag.
        if (querying) {
            return;
        }
        querying = true;
        if (showLoading) {
            loadingView.setVisibility(VISIBLE);
        }
        // Today's date, formatted compactly, is both start and end date, so only today's flow
        // comes back.
        String today = BankViewUtil.formatDateCompact(System.currentTimeMillis());
        TradeQueryPacket packet = new TradeQueryPacket(103, FUNCTION_FLOW);
        packet.setParameter("start_date", today);
        packet.setParameter("end_date", today);
        RequestSender.sendRequest(packet, flowCallback);
    }

    private void finishQuery() {
        querying = false;
        loadingView.setVisibility(GONE);
        // On error or timeout, records keep their previous contents, so the empty label reflects
        // the last list bound.
        emptyView.setVisibility(records.isEmpty() ? VISIBLE : GONE);
        if (enableAssetsListener != null) {
            enableAssetsListener.onEnableChanged(true);
        }
    }

    private final MessageCallback flowCallback = new MessageCallback() {
        @Override
        public void onMessage(Message msg) {
            // Binds only a response carrying data for function 418; anything else leaves records
            // as they were but still ends the query.
            if (msg.obj instanceof ResponseMessage && ((ResponseMessage) msg.obj).getData() != null
                    && ((ResponseMessage) msg.obj).getFunctionId() == FUNCTION_FLOW) {
                bind(new TradeQueryPacket(((ResponseMessage) msg.obj).getData()));
            }
            finishQuery();
        }

        @Override
        public void onError(ResponseMessage response) {
            finishQuery();
        }

        @Override
        public void onTimeout() {
            finishQuery();
        }
    };

    /** Stores the columns as FzHistoryFlowActivity does, so both lists and the details agree. */
    private void bind(TradeQueryPacket packet) {
        // Replaces the whole list on each answer; the cursor is reset so reading starts from the
        // first row.
        records.clear();
        packet.beforeFirst();
        while (packet.nextRow()) {
            TransferDetail detail = new TransferDetail();
            detail.setAccountNo(BankViewUtil.formatTime(packet.getString("entrust_time")));
            detail.setRemark(packet.getString("bank_name"));
            detail.setAmount(packet.getString("money_type"));
            detail.setFee(packet.getString("occur_balance"));
            detail.setStatus(packet.getString("entrust_status"));
            detail.setTransferType(packet.getString("business_type"));
            detail.setErrorMsg(packet.getString("bank_error_info"));
            detail.setBankName(packet.getString("entrust_no"));
            detail.setDate(packet.getString("fund_account"));
            detail.setSerialNo(packet.getString("remark"));
            detail.setTime(BankViewUtil.formatDateWithDashes(packet.getString("curr_date")));
            detail.setAccountName(packet.getString("business_time"));
            records.add(detail);
        }
        // The adapter holds the same records list, so notifying it is enough to redraw the rows.
        adapter.notifyDataSetChanged();
    }
}
