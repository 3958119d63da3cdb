/*
 * Shows a paged, date-filtered history of entrusts grouped by day in an expandable list. onCreate
 * binds views, then initData wires the presenter and adapter and requests page 1. Date pages
 * arrive in showTimeInfo, showEmpty or showError; each date becomes an empty group in entrustList,
 * which the adapter shares by reference. A day's details load when its group expands, and after
 * the first page or a new date range the first day is loaded and expanded automatically. Pull-up
 * load-more asks for the next page.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustTimeInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.contract.HisEntrustContract;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.presenter.HisEntrustPresenter;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.adapter.EntrustExpandableAdapter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;
import com.cylelor.app.xf.robo.advisor.pages.view.QueryDatePopup;
import com.cylelor.app.xm.R;

import java.util.ArrayList;
import java.util.List;

public class HisEntrustQueryActivity extends BaseActivity implements View.OnClickListener, HisEntrustContract.View2 {

    private HisEntrustPresenter presenter;
    private ExpandableListView listView;
    private View topLine;
    /**
     * Next page number to request: set to 1 for a new range and advanced only in showTimeInfo, so
     * an empty or failed page is asked for again with the same number.
     */
    private int pageNo;
    private int pageSize;
    private TextView titleView;
    private TextView loadFailureView;
    private TextView selectTimeView;
    private QueryDatePopup datePopup;
    private LinearLayout loadingView;
    private LinearLayout noDataView;
    /**
     * initialLoad and reloadPending both mean the first day should be loaded and expanded
     * automatically; showDetails clears both once position 0 arrives.
     */
    private boolean initialLoad;
    private boolean reloadPending;
    private EntrustExpandableAdapter adapter;
    /**
     * Passed to DateUtils.getDaysAgoStartMillis on start and to the date popup, which hands back a
     * replacement.
     */
    private int dateType;
    /**
     * The same list instance the adapter holds; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<EntrustDetail> entrustList;
    private long startTime;
    private long endTime;
    private RefreshListener refreshListener;
    private PullToRefreshLayout refreshLayout;
    /**
     * True once a load-more is sent; it lets showEmpty and showError end the pull-up even when the
     * list is empty, and a new date range resets it.
     */
    private boolean refreshing;

    private void bindViews() {
        topLine = findViewById(R.id.top_line);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        loadFailureView = (TextView) findViewById(R.id.tv_load_failure);
        selectTimeView = (TextView) findViewById(R.id.tv_select_time);
        listView = (ExpandableListView) findViewById(R.id.listview_operation);
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        noDataView = (LinearLayout) findViewById(R.id.ll_nodata_tip);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        //设置时间的点击事件
        selectTimeView.setOnClickListener(this);
        //设置listview上面的收缩不可见
        listView.setGroupIndicator(null);

        titleView.setText(R.string.history_entrust);
        loadFailureView.setText(R.string.now_no_entrust);
    }

    /**
     * Runs after bindViews because it uses refreshLayout and listView, and creates the adapter
     * before setListeners, which attaches listeners to it.
     */
    private void initData() {
        pageNo = 1;
        pageSize = 10;
        dateType = 6;
        initialLoad = true;
        refreshing = false;
        entrustList = new ArrayList<>();
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
        presenter = new HisEntrustPresenter(this);
        adapter = new EntrustExpandableAdapter(this, entrustList);
        //设置适配器
        listView.setAdapter(adapter);

        // Both bounds are longs from DateUtils and are sent as decimal strings with page 1 and
        // size 10.
        startTime = DateUtils.getDaysAgoStartMillis(dateType);
        endTime = DateUtils.getTodayEndMillis();
        presenter.loadTimeInfo(this, String.valueOf(pageNo), String.valueOf(pageSize), String.valueOf(startTime), String.valueOf(endTime));
        setListeners();
    }

    private void setListeners() {
        //设置分组展开时的监听
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Group 0 is skipped during the initial load because showTimeInfo already
                // requested it, and a day whose details are stored is not fetched again. By the
                // time showDetails calls expandGroup(0), initialLoad is false but the details are
                // set, so no second request goes out.
                if ((initialLoad && groupPosition == 0) || entrustList.get(groupPosition).getEntrustDetail() != null) {

                } else {
                    presenter.loadEntrustDetail(HisEntrustQueryActivity.this, String.valueOf(entrustList.get(groupPosition).getDate()), groupPosition);
                }
            }
        });
        adapter.setToggleListener(new EntrustExpandableAdapter.OnToggleListener() {
            @Override
            public void onToggle(int groupPosition, int childPosition) {
                // Only strategies with an entrust list toggle; flipping isOpen and redrawing makes
                // the adapter add or remove that strategy's rows.
                if (entrustList.get(groupPosition).getEntrustDetail().get(childPosition).getEntrusts() != null) {
                    entrustList.get(groupPosition).getEntrustDetail().get(childPosition).setOpen(!entrustList.get(groupPosition).getEntrustDetail().get(childPosition).isOpen());
                    adapter.notifyDataSetChanged();
                }

            }
        });
        adapter.setStrategyClickListener(new EntrustExpandableAdapter.OnStrategyClickListener() {
            @Override
            public void onStrategyClick(int groupPosition, String strategyType, String strategyId) {
                Intent intent = new Intent(HisEntrustQueryActivity.this, MyStrategyDetailActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the detail screen if it is already on top
                // instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                StrategyInfo strategy = new StrategyInfo();
                strategy.setId(strategyId);
                // The adapter sends the type as String.valueOf of a number, so parseInt turns it
                // back; a non-numeric string would throw.
                strategy.setType(Integer.parseInt(strategyType));
                intent.putExtra("strategy", strategy);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showEmpty() {
        // A non-empty list means a load-more found nothing more: the pull-up is finished with code
        // 1 and the existing rows stay. With an empty list the no-data tip replaces the loading
        // view, and the pull-up is finished only if one was running.
        if (entrustList != null && entrustList.size() > 0) {
            refreshLayout.finishLoading(1);
        } else {
            if (refreshing) {
                refreshLayout.finishLoading(1);
            }
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTimeInfo(EntrustTimeInfo entrustTimeInfo) {
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        // Code 0 marks a successful load; empty and failed loads use 1.
        refreshLayout.finishLoading(0);
        //显示日期
        for (Long value : entrustTimeInfo.getDateList()) {
            EntrustDetail entrustDetail = new EntrustDetail();
            entrustDetail.setDate(value);
            entrustList.add(entrustDetail);
        }
        adapter.notifyDataSetChanged();
        // On the first page, or the first page of a new range after onQuery cleared the list,
        // index 0 is this page's first date.
        if (initialLoad || reloadPending) {
            //展开第一组
            presenter.loadEntrustDetail(this, String.valueOf(entrustList.get(0).getDate()), 0);
        }
        // Advanced only after a page is shown, so the next load-more asks for the following one.
        pageNo++;
    }

    @Override
    public void showError(String errMsg) {
        if (entrustList != null && entrustList.size() > 0) {
            refreshLayout.finishLoading(1);
        } else {
            if (refreshing) {
                refreshLayout.finishLoading(1);
            }
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetails(List<EntrustDetailInfoList> entrustDetail, int position) {
        //展开数据更新填充
        entrustList.get(position).setEntrustDetail(entrustDetail);

        // The flags are cleared before expandGroup, so the expand listener finds stored details
        // and does not request them again.
        if ((initialLoad || reloadPending) && position == 0) {
            initialLoad = false;
            reloadPending = false;
            listView.expandGroup(0);
            //设置数据的展开折叠的标识位
            if (entrustDetail != null && !entrustDetail.isEmpty()) {
                // Opens the first strategy of the first day so its entrust rows show without a
                // tap.
                entrustList.get(0).getEntrustDetail().get(0).setOpen(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetailError(String errMsg) {

    }

    //返回键的事件监听
    @Override
    public void onBackPressed() {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                // A new popup is built on each tap and given the current dateType.
                datePopup = new QueryDatePopup(this, dateType);
                datePopup.setSearchListener(new QueryDatePopup.QueryDateListener() {
                    @Override
                    public void onQuery(long startDate, long endDate, int type, String dateStr) {

                        // Clearing first and resetting pageNo to 1 restarts from the new range.
                        // Page "1" also makes the presenter ignore results still pending for the
                        // old range, and reloadPending gets the new first day expanded.
                        entrustList.clear();
                        adapter.notifyDataSetChanged();
                        selectTimeView.setText(dateStr);
                        dateType = type;
                        startTime = startDate;
                        endTime = endDate;
                        pageNo = 1;
                        reloadPending = true;
                        refreshing = false;
                        presenter.loadTimeInfo(HisEntrustQueryActivity.this, String.valueOf(pageNo), String.valueOf(pageSize),
                                String.valueOf(startTime), String.valueOf(endTime));
                    }
                });
                datePopup.showAsDropDown(topLine, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_history_entrust);
        bindViews();
        initData();
    }

    /**
     * Only load-more does anything; pulling down to refresh is ignored.
     */
    public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Requests pageNo, which is already past the last shown page, with the current range;
            // refreshing then marks a pull-up as in progress.
            presenter.loadTimeInfo(HisEntrustQueryActivity.this, String.valueOf(pageNo), String.valueOf(pageSize),
                    String.valueOf(startTime), String.valueOf(endTime));
            refreshing = true;
        }
    }
}
