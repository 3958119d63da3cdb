/*
 * Shows the day's entrust records in an expandable list. onCreate sets the layout, then initViews
 * wraps the inflated list layout in a StatusView, and loadData creates the presenter, starts the
 * query and shows the loading state. The presenter answers through showEmpty, showError or
 * showDetails. showDetails builds the adapter, attaches the click listener and opens the first
 * group. A strategy click opens MyStrategyDetailActivity with a StrategyInfo built from the
 * clicked id and type.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.contract.EntrustQueryMoreContract;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.presenter.EntrustQueryMorePresenter;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.view.adapter.EntrustQueryMoreAdapter;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xm.R;

import java.util.List;

/**
 * 查询当日委托/显示当日委托
 */
public class EntrustQueryMoreActivity extends BaseActivity implements EntrustQueryMoreContract.EntrustQueryView {
    private View contentView;
    private ExpandableListView listView;
    private TextView titleView;
    private TextView failureView;
    private EntrustQueryMorePresenter presenter;
    private EntrustQueryMoreAdapter adapter;
    private StatusView loadingHelper;

    private void initViews() {
        // StatusView switches the include_empty frame between loading, empty and content states;
        // contentView is handed to it so that it appears on showContent.
        loadingHelper = new StatusView((FrameLayout) findViewById(R.id.include_empty));
        contentView = View.inflate(EntrustQueryMoreActivity.this, R.layout.custom_zntg_entrustmore, null);
        loadingHelper.setContentView(contentView);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        failureView = (TextView) findViewById(R.id.tv_load_failure);
        listView = (ExpandableListView) contentView.findViewById(R.id.listview_operation);
        // Passing null removes the default expand and collapse arrow from the group rows.
        listView.setGroupIndicator(null);
        titleView.setText(R.string.today_entrust);
        failureView.setText(R.string.now_no_entrust);
    }

    private void loadData() {
        presenter = new EntrustQueryMorePresenter(this);
        presenter.queryEntrustDetails(this, "-1");
        loadingHelper.showLoading();
    }

    /**
     * Must run only after showDetails has created the adapter, because adapter is null until then.
     */
    private void setItemClickListener() {
        adapter.setOnStrategyClickListener(new EntrustQueryMoreAdapter.OnStrategyClickListener() {
            @Override
            public void onStrategyClick(int position, String type, String id) {
                Intent intent = new Intent(EntrustQueryMoreActivity.this, MyStrategyDetailActivity.class);
                // SINGLE_TOP reuses the detail activity if it is already on top of the stack
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                StrategyInfo strategy = new StrategyInfo();
                strategy.setId(id);
                // Integer.parseInt throws NumberFormatException if type is not a decimal integer
                // string.
                strategy.setType(Integer.parseInt(type));
                intent.putExtra("strategy", strategy);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showEmpty() {
        loadingHelper.showEmpty("");
    }

    @Override
    public void showError(String msg) {
        // The message is ignored, so an error shows the same empty state as showEmpty.
        loadingHelper.showEmpty("");
    }

    @Override
    public void showDetails(List<EntrustDetailInfoList> results) {
        // A new adapter is built on each call, so a repeated result replaces both the list and its
        // click listener.
        adapter = new EntrustQueryMoreAdapter(this, results);
        listView.setAdapter(adapter);
        setItemClickListener();
        // Opens the first group so its rows are visible as soon as the content appears.
        listView.expandGroup(0);
        loadingHelper.showContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_entrustmore);
        initViews();
        loadData();
    }
}
