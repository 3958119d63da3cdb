/*
 * Pages through a strategy's history of operation recommendations in an expandable list, with one
 * group per recommendation and its operations as children. A RecommendPresenter loads pages, each
 * request carrying a page number and a count of 10, and reports back through the RecommendView
 * methods here. The first page puts the StatusView into a content, error or empty state, and later
 * pages requested by the LoadMoreListener are appended. A group's operations load when it is
 * expanded: they first show as one placeholder, which then turns into an error or no-data entry or
 * is replaced by the real list. Only one group stays expanded and selected, and its order button
 * opens MerchandiserActivity with that group's operations.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.LoadMoreListener;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.contract.RecommendContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.presenter.RecommendPresenter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.adapter.RecommendAdapter;
import com.cylelor.app.xf.robo.advisor.pages.order.view.activity.MerchandiserActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MyStrategyOperateRecommendActivity extends BaseActivity implements RecommendContract.RecommendView {

    private StatusView loadingLayout;
    private ExpandableListView expandableListView;
    private RecommendContract.RecommendLoader presenter;
    private RecommendAdapter adapter;
    /**
     * Drives paging on scroll. It is enabled once a first page shows, and disabled on a first-page
     * error, on an empty first page and at the end of data.
     */
    private LoadMoreListener loadMoreController;

    private String strategyId;
    private int strategyType;
    /**
     * The next page to request. It starts at 1 and advances only after a page arrives, so a failed
     * request repeats with the same number. For example, loading page 1 makes it 2, a failed load
     * more keeps it at 2, and the retry asks for page 2 again.
     */
    private int pageNumber = 1;

    private void initViews() {
        TextView descView = (TextView) findViewById(R.id.tv_title_name);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.custom_load_data);
        loadingLayout = new StatusView(frameLayout);
        loadingLayout.setContentLayout(R.layout.custom_zntg_expandable_list_view);
        expandableListView = (ExpandableListView) loadingLayout.getContentView();
        presenter = new RecommendPresenter(this);
        loadMoreController = new LoadMoreListener(expandableListView);
        loadMoreController.setLoadMoreListener(new LoadMoreListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The strategyId and strategyType fields are read when the callback runs, so
                // assigning them further down in initViews still reaches these requests.
                presenter.reloadRecommend(MyStrategyOperateRecommendActivity.this, strategyId, strategyType, pageNumber, 10);
            }
        });
        descView.setText(R.string.zntg_history_operate_recommend);
        loadingLayout.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadRecommend(MyStrategyOperateRecommendActivity.this, strategyId, strategyType, pageNumber, 10);
            }
        });
        adapter = new RecommendAdapter();
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                RecommendInfo expandedGroup = adapter.findGroup(groupPosition);
                int groupCount = adapter.getGroupCount();
                List<RecommendInfo> groups = adapter.getGroups();
                // Keeps an accordion: every other group is collapsed and only the expanded one is
                // marked selected. For example, expanding group 2 of 4 collapses groups 0, 1 and
                // 3.
                for (int i = 0; i < groupCount; i++) {
                    RecommendInfo group = groups.get(i);
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                    group.setSelected(i == groupPosition);
                }
                adapter.notifyDataSetChanged();
                // Operations are not fetched when isNonTypeTwoRecommend returns true for the
                // expanded group.
                if (!RoboAdvisorUtils.isNonTypeTwoRecommend(expandedGroup)) {
                    presenter.loadOperateInfo(MyStrategyOperateRecommendActivity.this, strategyId, strategyType, groupPosition, expandedGroup.getOperationDate());
                }
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                RecommendInfo collapsedGroup = adapter.findGroup(groupPosition);
                collapsedGroup.setSelected(false);
                adapter.notifyDataSetChanged();
            }
        });
        // A missing strategyType defaults to 1. Type 1 logs one analytics event and every other
        // type logs a different one.
        Intent intent = getIntent();
        strategyId = intent.getStringExtra("strategyId");
        strategyType = intent.getIntExtra("strategyType", 1);
        if (1 == strategyType) {
            Analytics.onEvent("290078");
        } else {
            Analytics.onEvent("290081");
        }
        presenter.loadRecommend(this, strategyId, strategyType, pageNumber, 10);
        adapter.setRetryClickListener(new RecommendAdapter.OnRetryClickListener() {
            @Override
            public void onRetryClick(View view, int position) {
                RecommendInfo failedGroup = adapter.findGroup(position);
                presenter.loadOperateInfo(MyStrategyOperateRecommendActivity.this, strategyId, strategyType, position, failedGroup.getOperationDate());
            }
        });
        adapter.setOrderClickListener(new RecommendAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(View view, int position) {
                RecommendInfo group = adapter.findGroup(position);
                startActivity(MerchandiserActivity.newIntent(MyStrategyOperateRecommendActivity.this, strategyId, strategyType,
                        group.getOperationDate(), group.getOperateInfos()));
            }
        });
    }

    @Override
    public void showOperateLoading(int groupPosition) {
        RecommendInfo group = adapter.findGroup(groupPosition);
        List<OperateInfo> groupOperate = new ArrayList<>();
        OperateInfo groupItem = new OperateInfo();
        groupItem.setType(2);
        groupItem.setStatus(1);
        groupOperate.add(groupItem);
        group.setOperateInfos(groupOperate);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOperateError(int groupPosition, String errorText) {
        RecommendInfo group = adapter.findGroup(groupPosition);
        OperateInfo groupItem = group.getOperateInfos().get(0);
        // Status 2 and the error text are set on the placeholder, leaving the group's list with a
        // single entry.
        groupItem.setStatus(2);
        groupItem.setError(errorText);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOperateList(int groupPosition, List<OperateInfo> data) {
        RecommendInfo group = adapter.findGroup(groupPosition);
        group.setOperateInfos(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecommendError(String errorText) {
        loadingLayout.showError(errorText);
        // Load more is turned off while the full-screen error shows. The StatusView retry then
        // asks for the same page again.
        loadMoreController.setLoadEnabled(false);
    }

    @Override
    public void showRecommendList(List<RecommendInfo> data) {
        // The first page replaces any existing groups. pageNumber moves from 1 to 2, and the
        // newest group at index 0 is expanded and has its operations requested.
        adapter.setGroups(data);
        adapter.notifyDataSetChanged();
        loadingLayout.showContent();
        pageNumber++;
        expandableListView.expandGroup(0);
        RecommendInfo latestGroup = data.get(0);
        presenter.loadOperateInfo(this, strategyId, strategyType, 0, latestGroup.getOperationDate());
        loadMoreController.setLoadEnabled(true);
    }

    @Override
    public void hideOperateLoading(int groupPosition) {
        RecommendInfo group = adapter.findGroup(groupPosition);
        OperateInfo groupItem = group.getOperateInfos().get(0);
        // Status 3 with the no-operations text marks the placeholder as empty.
        groupItem.setStatus(3);
        groupItem.setNoDataMessage(getString(R.string.zntg_no_operate_recommend));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReloadError(String errorText) {
        // Each reload outcome resets the load state to 0. An error leaves pageNumber unchanged, so
        // the next load more repeats the same page.
        loadMoreController.setLoadState(0);
        showToast(errorText);
    }

    @Override
    public void showReloadList(List<RecommendInfo> data) {
        loadMoreController.setLoadState(0);
        // New groups go after the existing ones, so earlier groups keep their positions, loaded
        // operations and selection.
        adapter.getGroups().addAll(data);
        adapter.notifyDataSetChanged();
        pageNumber++;
    }

    @Override
    public void showRecommendLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideRecommendLoading() {
        // An empty first page shows the no-history text and stops load more.
        loadingLayout.showEmptyRes(R.string.zntg_no_history_operate_recommend);
        loadMoreController.setLoadEnabled(false);
    }

    @Override
    public void hideReloadLoading() {
        loadMoreController.setLoadState(0);
        // Reaching the end disables load more. Only showing a first page again turns it back on.
        loadMoreController.setLoadEnabled(false);
        showToast(getString(R.string.zntg_no_more_operate_recommend));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_operate_recommend);
        initViews();
    }
}
