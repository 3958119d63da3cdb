/*
 * Runs the trade query of the page id the screen was opened with and shows its answer as rows
 * under column titles. onCreateContent builds the list and gets the TradeRequest of activityId
 * from TradeFactory. onResume builds the request, adds the extra params of a TradeQueryHelper and
 * sends it, so the query runs again each time the page comes back to the front. A successful
 * answer replaces the adapter's rows and titles, and the title row is redrawn.
 */
package com.wellebex.winner.trade.query;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.TradeFactory;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListView;

import java.util.Map;

/**
 * The query of a trade menu entry opened by its page id ("1-21-4-9" today's orders, ...): the request of its function
 * and options (TradeFactory.createTradeRequest), its answer as rows under their column titles.
 */
public class TradeQueryActivity extends AbstractTradeActivity {
    private TradeRequest query;
    private TitleListView listView;
    /**
     * Created once with the activity. Each answer replaces its rows rather than adding to them.
     */
    private final TitleListAdapter adapter = new TitleListAdapter(this);

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /** Opened by its page id alone (no "title" extra), the page is titled with its menu name. */
    @Override
    protected void initTitle() {
        super.initTitle();
        String name = getWinnerApplication().getTradeSession().findTitle(activityId);
        // A "title" extra takes precedence. When findTitle returns null, the title set by
        // super.initTitle stays.
        if (getIntent().getStringExtra("title") == null && name != null) setTitle(name);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        listView = new TitleListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        query = TradeFactory.createTradeRequest(activityId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuoteRequest2 request = query.buildRequest();
        // When no request can be built, nothing is sent and the list keeps whatever it showed
        // before.
        if (request == null) return;
        // Only a TradeQueryHelper carries extra params; other kinds of query are sent as built.
        Map<String, String> params = query instanceof TradeQueryHelper ? ((TradeQueryHelper) query).parseExtraParams() : null;
        // Applied after buildRequest, so these params are set on top of the ones it put in.
        if (params != null) for (Map.Entry<String, String> p : params.entrySet()) request.setParam(p.getKey(), p.getValue());
        RequestSender.sendTradeQuery(request, new MessageCallback() {
            @Override
            public void handleResponse(Message msg) {
                super.handleResponse(msg);
                // super.handleResponse runs for every message. A message that is not a
                // ResponseMessage, or a failed answer, leaves the list as it was.
                if (!(msg.obj instanceof ResponseMessage) || !isSuccess((ResponseMessage) msg.obj)) return;
                adapter.setItems(query.parseResponse((ResponseMessage) msg.obj));
                adapter.setTitles(query.getTitles());
                // Runs after both rows and titles are in the adapter, which it is handed.
                listView.refreshTitle(adapter);
            }
        });
    }
}
