/*
 * Shows one group's repo products in a list. setItems copies the given products into the list the
 * adapter reads. It then starts a settlement query for each product that has no OccupyData yet,
 * and the answer fills that object and redraws the rows. A main-looper handler redraws the rows
 * every 3 seconds between startRefresh and stopRefresh. A tap packs the product and its OccupyData
 * into an intent for the trading screen.
 */
package com.cylelor.trade.state.bond.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cylelor.trade.state.bond.adapter.HomeAdapter;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.query.BondRequest;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;
import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.armo.sdk.common.business.record.KeyValueReader;
import com.wellebex.armo.sdk.net.event.ResponseMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One pager page of the repo home: the product list of a group. While refreshing, the rows are
 * redrawn every few seconds so that quotes written into the items show up; a tap opens trading.
 */
public class BondItemView extends FrameLayout implements AdapterView.OnItemClickListener {
    private static final long REFRESH_INTERVAL = 3000;
    private final Activity activity;
    private final ListView listView;
    private final HomeAdapter adapter;
    /**
     * The adapter is built over this same list, so the list is changed in place and never
     * replaced.
     */
    private final ArrayList<BondItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again after each redraw, so one start gives a redraw every REFRESH_INTERVAL
     * until removeCallbacks drops it.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public BondItemView(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        adapter = new HomeAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItems(ArrayList<BondItem> list) {
        // When the caller passes this view's own list, clearing it first would empty the source
        // too. So the copy is skipped, and only the queries and the redraw run.
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        // An item that already has an OccupyData, even one still waiting for its answer, is not
        // queried again. Repeated setItems calls therefore send at most one query per item.
        for (BondItem item : items) {
            if (item != null && item.getProduct() == null) {
                querySettlement(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The dates and occupied days of a lend of the product made today: the trading screen shows them and the row's
     * yield counts the days (the item's rate).
     */
    private void querySettlement(final BondItem item) {
        // Attached before the request goes out, so a row or a tap during the wait sees this object
        // with its fields still null.
        final OccupyData product = new OccupyData();
        item.setProduct(product);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        BondRequest.requestYieldByDate("" + item.getDetail().getCodeType(), today, item.getCode(), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage message) {
                KeyValueReader result = new KeyValueReader(message.getData());
                product.setFirstClearingDate(result.getString("shouciQingsuanDate"));
                product.setMaturityClearingDate(result.getString("daoqiQingsuanDate"));
                product.setFirstSettlementDate(result.getString("shouciZijinJiaoshouDate"));
                product.setMaturitySettlementDate(result.getString("daoqiZijinJiaoshouDate"));
                product.setActualOccupyDays(result.getString("shijiZhankuanDateNumber"));
                // The occupied days are stored as the item's rate, and the redraw that follows
                // shows them in the row.
                item.setRate(product.getOccupyDays());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void startRefresh() {
        // Removing any pending refresher first keeps only one chain, so calling startRefresh twice
        // does not double the redraw rate.
        handler.removeCallbacks(refresher);
        handler.postDelayed(refresher, REFRESH_INTERVAL);
    }

    public void stopRefresh() {
        handler.removeCallbacks(refresher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item ends the tap here without opening anything.
        BondItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("GOVERNSECREPENTITY", item);
        // Can be an OccupyData whose fields are still null if the settlement query has not
        // answered yet.
        bundle.putParcelable("occupydata", item.getProduct());
        Intent intent = new Intent(activity, GznhgTradingActivity.class);
        // The bundle goes under the same key as the product inside it. The trading screen reads
        // the bundle by this key, then reads both parcelables from it.
        intent.putExtra("GOVERNSECREPENTITY", bundle);
        activity.startActivity(intent);
    }
}
