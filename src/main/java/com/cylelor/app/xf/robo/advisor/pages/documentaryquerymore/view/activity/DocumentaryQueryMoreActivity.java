/*
 * Shows the user's strategies in an expandable list, where each strategy opens to its operation
 * dates and each date opens to that day's entrust rows. initData asks the presenter for
 * strategies, and results come back through the QueryMoreView methods. showStrategyList requests
 * the first page of dates for the first strategy. The first showRecommendDates call expands that
 * strategy and requests entrusts for its first date. Other strategies fetch their dates the first
 * time they are expanded, and the footer pages in more dates. The `strategies` list is shared with
 * the adapter: every change is pushed back with setStrategies and then notifyDataSetChanged.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderEntrustList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TimeEntrustList;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.contract.QueryMoreContract;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.presenter.QueryMorePresenter;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.LoadFootView;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.adapter.OrderStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xm.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentaryQueryMoreActivity extends BaseActivity implements QueryMoreContract.QueryMoreView {
    /**
     * True until the first page of dates has been handled, so showRecommendDates auto-expands
     * group 0 and loads its first date's entrusts exactly once.
     */
    private boolean statue;
    /**
     * Sent as the count for first-page date requests; load-more requests send an empty count and a
     * cursor instead.
     */
    private int pageSize;
    private ExpandableListView expandableListView;
    private OrderStrategyAdapter adapter;
    private QueryMorePresenter presenter;
    /**
     * The adapter reads this same list, and showStrategyList replaces it, so each change is handed
     * back to the adapter before notifying it.
     */
    private List<OrderStrategy> strategies;
    private StatusView statusView;
    private View contentView;
    private TextView emptyTextView;
    /**
     * Footer of the most recent load-more click, kept so showDateError can restore it; it stays
     * null until the user first taps a footer.
     */
    private LoadFootView loadMoreView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_operations_strategy);
        initViews();
        initData();
    }

    private void initViews() {
        // StatusView switches the include_empty frame between the loading state, the empty state
        // and contentView.
        statusView = new StatusView((FrameLayout) findViewById(R.id.include_empty));
        contentView = View.inflate(this, R.layout.custom_zntg_operations_strategy, null);
        statusView.setContentView(contentView);
        TextView titleText = (TextView) findViewById(R.id.tv_title_name);
        emptyTextView = (TextView) findViewById(R.id.tv_load_failure);
        expandableListView = (ExpandableListView) contentView.findViewById(R.id.listview_operation);
        // Passing null removes the list's default expand arrow.
        expandableListView.setGroupIndicator(null);
        titleText.setText(R.string.operation_query);
        emptyTextView.setText(R.string.now_no_document);

    }

    private void initData() {
        statue = true;
        pageSize = 2;
        presenter = new QueryMorePresenter(this);
        strategies = new ArrayList<>();
        presenter.loadStrategies(this);
        statusView.showLoading();
        // The adapter starts with the empty list; showStrategyList hands it the loaded one.
        adapter = new OrderStrategyAdapter(this, strategies);
        expandableListView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A null date list means this group was never loaded. An empty list means it was
                // loaded with no dates, so it is not fetched again.
                if (strategies.get(groupPosition).getTimeEntrustList() == null) {
                    // An empty cursor plus pageSize asks for the first page; groupPosition comes
                    // back in showRecommendDates so the dates land on this group.
                    presenter.loadRecommendDates(DocumentaryQueryMoreActivity.this, strategies.get(groupPosition).getStrategyId(), "", String.valueOf(pageSize), groupPosition);
                }
            }
        });
        adapter.setTimeClickListener(new OrderStrategyAdapter.OnTimeClickListener() {
            @Override
            public void onTimeClick(int groupPosition, int groupId) {
                // If the entrusts are already loaded, only the open flag flips. Otherwise they are
                // fetched, and showEntrustList opens the date once they arrive.
                if (strategies.get(groupPosition).getTimeEntrustList().get(groupId).getEntrusts() != null) {
                    strategies.get(groupPosition).getTimeEntrustList().get(groupId).setOpen(!strategies.get(groupPosition).getTimeEntrustList().get(groupId).isOpen());
                    adapter.setStrategies(strategies);
                    adapter.notifyDataSetChanged();
                } else {
                    // The date's time is sent as text to fetch its entrusts. groupPosition and
                    // groupId come back in showEntrustList to find the same date.
                    presenter.loadEntrusts(DocumentaryQueryMoreActivity.this, strategies.get(groupPosition).getStrategyId(), String.valueOf(strategies.get(groupPosition).getTimeEntrustList().get(groupId).getTime()), groupPosition, groupId);
                }
            }
        });
        adapter.setStrategyClickListener(new OrderStrategyAdapter.OnStrategyClickListener() {
            @Override
            public void onStrategyClick(int groupPosition, String type, String strategyId) {
                Intent intent = new Intent(DocumentaryQueryMoreActivity.this, MyStrategyDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                StrategyInfo strategy = new StrategyInfo();
                strategy.setId(strategyId);
                // The strategy type arrives as text and must parse as an int, or Integer.parseInt
                // throws NumberFormatException.
                strategy.setType(Integer.parseInt(type));
                intent.putExtra("strategy", strategy);
                startActivity(intent);
            }
        });
        adapter.setLoadMoreListener(new OrderStrategyAdapter.OnLoadMoreClickListener() {
            @Override
            public void onLoadMoreClick(int groupPosition, int groupId, LoadFootView loadFootView) {
                // Kept so that a failed date load can put this footer back into its load-more
                // state.
                loadMoreView = loadFootView;
                loadMoreView.showLoading();
                if (strategies.get(groupPosition).isHasMore()) {
                    // The cursor is the time of the last loaded date and the count is empty. For
                    // example, with dates [t1, t2] loaded, t2's time is sent, and
                    // showRecommendDates appends whatever comes back after t2.
                    presenter.loadRecommendDates(DocumentaryQueryMoreActivity.this, strategies.get(groupPosition).getStrategyId(), String.valueOf(strategies.get(groupPosition).getTimeEntrustList().get(strategies.get(groupPosition).getTimeEntrustList().size() - 1).getTime()), "", groupPosition);
                } else {
                    loadMoreView.showNoMoreData();
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        // Shows the empty state with an empty message, the same as a failed strategy load.
        statusView.showEmpty("");
    }

    @Override
    public void showEntrustList(OrderEntrustList entrustList, int groupPosition, int groupId) {
        // A date's successful load opens it. The stored entrusts make
        // later clicks toggle locally.
        strategies.get(groupPosition).getTimeEntrustList().get(groupId).setOpen(true);
        strategies.get(groupPosition).getTimeEntrustList().get(groupId).setEntrusts(entrustList.getEntrusts());
        adapter.setStrategies(strategies);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStrategyList(OrderStrategylist strategies) {
        statusView.showContent();
        // Replaces the list field, dropping the empty list given to the adapter in initData.
        this.strategies = strategies.getStrategies();
        adapter.setStrategies(this.strategies);
        adapter.notifyDataSetChanged();
        // Element 0 is read here, so this path needs at least one strategy; the first page of its
        // dates is requested at once.
        presenter.loadRecommendDates(DocumentaryQueryMoreActivity.this, this.strategies.get(0).getStrategyId(), "", String.valueOf(pageSize), 0);
    }


    @Override
    public void showRecommendDates(RecommendDateList dateList, int groupPosition) {
        // The first page creates the list; later pages append to it.
        if (strategies.get(groupPosition).getTimeEntrustList() == null) {
            strategies.get(groupPosition).setTimeEntrustList(new ArrayList<TimeEntrustList>());
        }
        // Each returned date becomes a closed entry with no entrusts, appended after the existing
        // ones. For example, 2 loaded dates plus a page of 2 gives 4 children.
        for (int i = 0; i < dateList.getDateList().size(); i++) {
            TimeEntrustList timeEntrustList = new TimeEntrustList();
            timeEntrustList.setTime(dateList.getDateList().get(i));
            timeEntrustList.setOpen(false);
            strategies.get(groupPosition).getTimeEntrustList().add(timeEntrustList);
        }
        // The newest page's flag decides whether the footer offers more or shows the end.
        strategies.get(groupPosition).setHasMore(dateList.isHasMore());
        adapter.setStrategies(strategies);
        adapter.notifyDataSetChanged();
        // On the first load, expand the first strategy and fetch the entrusts of its latest date
        if (statue) {
            statue = false;
            // This fires onGroupExpand, but the date list is no longer null at this point, so no
            // second date request is made.
            expandableListView.expandGroup(0);
            // Entrusts are fetched only when the first page holds at least one date.
            if (!strategies.get(0).getTimeEntrustList().isEmpty()) {
                presenter.loadEntrusts(DocumentaryQueryMoreActivity.this, strategies.get(0).getStrategyId(), String.valueOf(strategies.get(0).getTimeEntrustList().get(0).getTime()), 0, 0);
            }
        }
    }

    @Override
    public void showStrategyError(String errorMsg) {
        // A failed strategy load falls back to the same empty state as having no strategies.
        statusView.showEmpty("");
    }

    @Override
    public void showDateError(String errorMsg) {
        // Only a load-more click sets loadMoreView. Resetting it to load-more lets the user tap
        // again to retry.
        if (loadMoreView != null) {
            loadMoreView.showLoadMore();
        }
    }

    @Override
    public void showEntrustError(String errorMsg) {

    }

}
