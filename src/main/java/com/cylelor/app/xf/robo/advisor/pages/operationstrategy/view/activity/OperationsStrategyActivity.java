/*
 * Shows strategies in an expandable list: each group is a strategy, its children are
 * recommendation dates, and each date can open to show its details. onCreate sets up the views,
 * then initData builds the presenter and adapter and asks for the strategy list. The presenter
 * answers through the View2 callbacks showStrategies, showRecommendDates and showStrategyDetails.
 * Each callback edits the shared strategies list in place and then refreshes the adapter. Dates
 * load the first time a group is expanded and then page on through the adapter's load-more footer.
 * loadingGroups stops a group from being asked twice while its first request is pending.
 */
package com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyDetailList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TimeEntrustList;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.LoadFootView;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.contract.OperationStrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.presenter.OperationStrategyPresenter;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view.adapter.OperationStrategyAdapter;
import com.cylelor.app.xm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OperationsStrategyActivity extends BaseActivity implements OperationStrategyContract.View2 {

    private TextView wtglTitle;
    private TextView loadFailed;
    private ExpandableListView mExListView;

    /**
     * Footer passed in by the latest onLoadMore call; its loading or no-more-data state is set
     * from there.
     */
    private LoadFootView moreView;
    private StatusView mStatusView;
    private View contentView;
    private OperationStrategyAdapter strategyAdapter;
    /**
     * The list that every callback edits in place; showStrategies replaces it with the presenter's
     * list, and the listeners read the field each time, so they see the new one.
     */
    private List<OrderStrategy> strategies;
    private OperationStrategyPresenter mOperationStrategyPresenter;
    /**
     * True until the first date answer for group 0 has expanded that group and asked for its first
     * date's details.
     */
    private boolean first;
    /**
     * Sent as text with each first-page date request (initData sets it to 2); load-more requests
     * send an empty string in its place.
     */
    private int son;
    /**
     * Groups whose first date request has been sent and has not yet answered.
     */
    private final Set<Integer> loadingGroups = new HashSet<>();


    private void initViews() {
        // The status view wraps the include_empty frame and switches between loading, empty and
        // the inflated content layout, so the list has to be looked up inside contentView, not in
        // the activity layout.
        mStatusView = new StatusView((FrameLayout) findViewById(R.id.include_empty));
        contentView = View.inflate(this, R.layout.custom_zntg_operations_strategy, null);
        mStatusView.setContentView(contentView);
        wtglTitle = (TextView) findViewById(R.id.tv_title_name);
        loadFailed = (TextView) findViewById(R.id.tv_load_failure);
        mExListView = (ExpandableListView) contentView.findViewById(R.id.listview_operation);
        // Passing null removes the default expand arrow from every group.
        mExListView.setGroupIndicator(null);
        wtglTitle.setText(R.string.operation_strategy);
        loadFailed.setText(R.string.now_no_operation);
    }

    private void initData() {
        first = true;
        son = 2;
        mOperationStrategyPresenter = new OperationStrategyPresenter(this);
        strategies = new ArrayList<>();
        mOperationStrategyPresenter.loadStrategies(this);
        mStatusView.showLoading();
        strategyAdapter = new OperationStrategyAdapter(this, strategies);
        mExListView.setAdapter(strategyAdapter);
        // Listeners are attached last because they hang on strategyAdapter, which must already
        // exist.
        setListeners();
    }

    private void setListeners() {
        mExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Dates load only for a group whose list is still null. Set.add returns false when
                // the index is already pending, so expanding group 3 twice before the answer
                // arrives sends one request, not two.
                if (strategies.get(i).getTimeEntrustList() == null && loadingGroups.add(i)) {
                    // An empty third argument with son as the fourth asks for the first page; the
                    // group index goes along so the answer lands on the right strategy.
                    mOperationStrategyPresenter.loadRecommendDates(OperationsStrategyActivity.this, strategies.get(i).getStrategyId(), "", String.valueOf(son), i);
                }
            }
        });
        strategyAdapter.setTimeListener(new OperationStrategyAdapter.TimeClickListener() {
            @Override
            public void onTimeClick(int father, int child) {
                // When details are already present, the date's open flag is flipped and the list
                // redrawn, with no request sent.
                if (strategies.get(father).getTimeEntrustList().get(child).getEntrusts() != null) {
                    strategies.get(father).getTimeEntrustList().get(child).setOpen(!strategies.get(father).getTimeEntrustList().get(child).isOpen());
                    strategyAdapter.setStrategies(strategies);
                    strategyAdapter.notifyDataSetChanged();
                } else {
                    // With no details yet, this asks the presenter, passing the date's time as
                    // text and both indexes so that showStrategyDetails can find the same row.
                    mOperationStrategyPresenter.loadStrategyDetails(OperationsStrategyActivity.this, strategies.get(father).getStrategyId(),
                            String.valueOf(strategies.get(father).getTimeEntrustList().get(child).getTime()),
                            father, child);
                }
            }
        });
        strategyAdapter.setStrategyListener(new OperationStrategyAdapter.StrategyClickListener() {

            @Override
            public void onStrategyClick(int position, String strategyType, String strategyId) {
                Intent mIntent = new Intent(OperationsStrategyActivity.this, MyStrategyDetailActivity.class);
                // SINGLE_TOP reuses the detail screen if it is already on top instead of stacking
                // a copy.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                StrategyInfo strategy = new StrategyInfo();
                strategy.setId(strategyId);
                // strategyType must hold a decimal integer, or parseInt throws
                // NumberFormatException.
                strategy.setType(Integer.parseInt(strategyType));
                mIntent.putExtra("strategy", strategy);
                startActivity(mIntent);
            }
        });
        strategyAdapter.setLoadMoreListener(new OperationStrategyAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(int parentPosition, LoadFootView fView) {
                moreView = fView;
                moreView.showLoading();
                // Paging continues from the last loaded date: its time is sent as the cursor and
                // the count argument is left empty. When hasMore is false, the footer shows no
                // more data and nothing is sent.
                if (strategies.get(parentPosition).isHasMore()) {
                    mOperationStrategyPresenter.loadRecommendDates(OperationsStrategyActivity.this, strategies.get(parentPosition).getStrategyId(),
                            String.valueOf(strategies.get(parentPosition).getTimeEntrustList().get(strategies.get(parentPosition).getTimeEntrustList().size() - 1).getTime()), "", parentPosition);
                } else {
                    moreView.showNoMoreData();
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        // Shows the empty state with blank text.
        mStatusView.showEmpty("");
    }


    @Override
    public void showStrategies(OrderStrategylist strategyList) {
        strategies = strategyList.getStrategies();
        strategyAdapter.setStrategies(strategies);
        strategyAdapter.notifyDataSetChanged();
        // Group 0 is marked pending before its dates are requested, so expanding it in the
        // meantime cannot send a second request.
        loadingGroups.add(0);
        mOperationStrategyPresenter.loadRecommendDates(this, strategies.get(0).getStrategyId(), "", String.valueOf(son), 0);
        mStatusView.showContent();
    }

    @Override
    public void showRecommendDates(RecommendDateList dates, int parentPosition) {
        // The pending mark is cleared first, so a later expand or load-more for this group is not
        // blocked.
        loadingGroups.remove(parentPosition);
        if (strategies.get(parentPosition).getTimeEntrustList() == null) {
            strategies.get(parentPosition).setTimeEntrustList(new ArrayList<TimeEntrustList>());
        }
        // New dates are appended and each starts closed: a group holding 2 dates that receives 3
        // ends up with 5, and hasMore is taken from this answer alone.
        for (int i = 0; i < dates.getDateList().size(); i++) {
            TimeEntrustList mTimeEntrustList = new TimeEntrustList();
            mTimeEntrustList.setTime(dates.getDateList().get(i));
            mTimeEntrustList.setOpen(false);
            strategies.get(parentPosition).getTimeEntrustList().add(mTimeEntrustList);
        }
        strategies.get(parentPosition).setHasMore(dates.isHasMore());
        strategyAdapter.setStrategies(strategies);
        strategyAdapter.notifyDataSetChanged();
        // Runs once. expandGroup fires onGroupExpand, but the date list is no longer null at that
        // point, so no second date request is made. Details are requested only if group 0 has a date.
        if (first && parentPosition == 0) {
            first = false;
            mExListView.expandGroup(0);
            if (!strategies.get(0).getTimeEntrustList().isEmpty()) {
                mOperationStrategyPresenter.loadStrategyDetails(OperationsStrategyActivity.this, strategies.get(0).getStrategyId(),
                        String.valueOf(strategies.get(0).getTimeEntrustList().get(0).getTime()),
                        0, 0);
            }
        }
    }

    @Override
    public void showStrategyDetails(final StrategyDetailList details, int parentPosition, int childPosition) {
        // The open flag is toggled rather than set, so the first answer for a closed row opens it,
        // and the recommends become that row's strategy infos.
        strategies.get(parentPosition).getTimeEntrustList().get(childPosition).setOpen(!strategies.get(parentPosition).getTimeEntrustList().get(childPosition).isOpen());
        strategies.get(parentPosition).getTimeEntrustList().get(childPosition).setStrategyInfos(details.getRecommends());
        strategyAdapter.setStrategies(strategies);
        strategyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // A failure to load the strategy list shows the same blank empty state as having no
        // strategies.
        mStatusView.showEmpty("");
    }

    @Override
    public void showRecommendError(String msg) {
        // Any date failure clears every pending mark, not only the failed group's, so every group
        // can request again on its next expand.
        loadingGroups.clear();
    }

    @Override
    public void showDetailError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before initData uses mStatusView and mExListView.
        setContentView(R.layout.activity_zntg_operations_strategy);
        initViews();
        initData();
    }

}
