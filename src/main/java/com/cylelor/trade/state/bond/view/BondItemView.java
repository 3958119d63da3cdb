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
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;

import java.util.ArrayList;

/**
 * One pager page of the repo home: the product list of a group. While refreshing, the rows are
 * redrawn every few seconds so that quotes written into the items show up; a tap opens trading.
 */
public class BondItemView extends FrameLayout implements AdapterView.OnItemClickListener {
    private static final long REFRESH_INTERVAL = 3000;
    private final Activity activity;
    private final ListView listView;
    private final HomeAdapter adapter;
    private final ArrayList<BondItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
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
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void startRefresh() {
        handler.removeCallbacks(refresher);
        handler.postDelayed(refresher, REFRESH_INTERVAL);
    }

    public void stopRefresh() {
        handler.removeCallbacks(refresher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BondItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("GOVERNSECREPENTITY", item);
        bundle.putParcelable("occupydata", item.getProduct());
        Intent intent = new Intent(activity, GznhgTradingActivity.class);
        intent.putExtra("GOVERNSECREPENTITY", bundle);
        activity.startActivity(intent);
    }
}
