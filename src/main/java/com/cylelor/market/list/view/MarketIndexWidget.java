/*
 * Grid of market index quotes backed by a BoardQuoteAdapter. refresh or toggle asks the request
 * manager for a realtime quote snapshot of the adapter's codes, with replies landing in
 * dataHandler, and registers the widget for pushes, which onPush forwards to the adapter; collapse
 * unregisters it. Data replies also drive the expand callback: true on any result, false on
 * failure. Tapping a quote calls notifyIndexClick and then the refresh callback.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.board.BoardQuoteAdapter;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.MessageCallback;

import java.util.List;

public class MarketIndexWidget extends BaseIndexWidget implements RefreshableView2, PushListener {
    private final BoardQuoteAdapter adapter;
    /**
     * Request field types passed unchanged with every realtime quote request.
     */
    private final byte[] requestTypes;
    private View contentView;
    private final Context context;
    private ExpandCallback expandCallback;
    private RefreshableView2.RefreshCallback refreshCallback;

    public Handler dataHandler = new MessageCallback() {
        @Override
        public void onFailure() {
            if (expandCallback != null) {
                expandCallback.onExpandChanged(false);
            }
        }

        @Override
        public void onResult(Message message) {
            if (expandCallback != null) {
                expandCallback.onExpandChanged(true);
            }
            ResponseMessage response = (ResponseMessage) message.obj;
            // Only a successful reply, with return code 0 and function id 1039, is decoded into
            // the adapter; any other reply is dropped silently.
            if ((response != null) && (response.getReturnCode() == 0) && (1039 == response.getFunctionId())) {
                adapter.applyQuoteUpdate(new QuoteRequest2(response.getData()));
            }
        }
    };

    public MarketIndexWidget(Context context) {
        this.context = context;
        requestTypes = new byte[]{1, 49, 2};
        adapter = new BoardQuoteAdapter(context);
        adapter.setClickListener(new BoardQuoteAdapter.ItemClickListener() {
            @Override
            public void onQuoteClicked() {
                notifyIndexClick();
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });

        buildView();
    }

    private void buildView() {
        // The layout's root must be a GridView, since it is cast to one to attach the adapter;
        // inflating with no parent means the root's layout attributes get no parent params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_index_widget_layout, null);
        ((GridView) contentView).setAdapter(this.adapter);
    }

    @Override
    public void refresh() {
        // Snapshot request first, then push registration; toggle performs the same two steps.
        WinnerApplication.getInstance().getRequestManager().requestRealtimeQuote(getCodeInfos(), requestTypes, this.dataHandler);
        PushRegistry.register(this);
    }

    @Override
    public void setExpandCallback(ExpandableView.ExpandCallback callback) {
        expandCallback = callback;
    }

    public void setRefreshCallback(RefreshableView2.RefreshCallback callback) {
        refreshCallback = callback;
    }

    @Override
    public void onPush(PushData notification) {
        adapter.applyPushUpdate(notification);
    }

    public void setData(List<StockInfo2> quoteItems) {
        adapter.setItems(quoteItems);
        adapter.notifyDataChanged();
    }

    /**
     * Only reapplies the adapter's theme; it starts no requests.
     */
    @Override
    public void expand() {
        adapter.refreshTheme();
    }

    /**
     * Stops push delivery to this widget; nothing else changes.
     */
    @Override
    public void collapse() {
        PushRegistry.unregister(this);
    }

    @Override
    public void toggle() {
        WinnerApplication.getInstance().getRequestManager().requestRealtimeQuote(getCodeInfos(), requestTypes, dataHandler);
        PushRegistry.register(this);
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return contentView;
    }

    /**
     * The request covers whatever items setData last gave the adapter.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        return adapter.getCodes();
    }
}
