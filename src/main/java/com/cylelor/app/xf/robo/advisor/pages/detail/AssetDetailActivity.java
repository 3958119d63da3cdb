/*
 * Shows the detail list for one of several strategies passed in the launching intent, with one tab
 * per strategy. The activity is the view side of a DetailPresenterImpl: it sends load requests for
 * the detail, positions, history, paged rows and stock prices, and the presenter answers through
 * the show methods, which rewrite the adapter's items and refresh the list. The selected tab index
 * and pageNo are shared state: row clicks and load-more both read the strategy of the current tab,
 * and each appended page advances pageNo so the next load-more asks for the following page.
 * onCreate creates the adapter and load-more listener before setting up the tabs and sending the
 * first request, because the presenter's callbacks write into both.
 */
package com.cylelor.app.xf.robo.advisor.pages.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.detail.contract.DetailContract;
import com.cylelor.app.xf.robo.advisor.pages.detail.presenter.DetailPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.loading.LoadMoreListener;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataHolder;
import com.cylelor.app.xf.robo.advisor.pages.strategy.RiskLevelsSecondAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看详情 页面
 */
public class AssetDetailActivity extends BaseActivity implements DetailContract.DetailView {
    /**
     * selectedIndex starts from the intent's "index" extra and picks the strategy for every
     * request; pageNo starts at 1, load-more asks for pageNo + 1, and a tab switch resets it to 1.
     */
    private int selectedIndex = 0, pageNo = 1;
    private ListView listView;
    private LoadMoreListener loadMore;
    private StrategyDetailAdapter adapter;
    /**
     * Filled from the intent's "strategy" extra; onCreate finishes the activity when it is null or
     * empty, so the rest of the code can index into it.
     */
    private ArrayList<StrategyInfo> strategies;
    private DetailContract.DetailPresenter presenter;

    /**
     * Builds the tabs from the shared strategy list and wires selection to a reload, so it must
     * run after onCreate has set strategies and presenter, since the listener reads both.
     */
    private void setupTabs() {
        // TabBar
        TabBar tabBar = new TabBar((LinearLayout) findViewById(R.id.ll_tabs_levels));
        // Adapter
        RiskLevelsSecondAdapter secondAdapter = new RiskLevelsSecondAdapter();
        secondAdapter.setItems(this.strategies);
        // Scaled by the display density, e.g. 480 dpi gives 3, so the tab height is 45 px.
        float density = getResources().getDisplayMetrics().density;
        int unit = Math.round(density);
        tabBar.setAdapter(secondAdapter, unit, Math.round(density * 15), ContextCompat.getColor(this, R.color._0c3472));
        // listener
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // The index is stored first so later row clicks and load-more use the new
                // strategy, and pageNo goes back to 1 so paging restarts for it.
                AssetDetailActivity.this.selectedIndex = index;
                StrategyInfo info = AssetDetailActivity.this.strategies.get(index);
                pageNo = 1;
                AssetDetailActivity.this.presenter.loadDetail(AssetDetailActivity.this, info);
            }
        });
        // 选中传入的索引项
        tabBar.select(selectedIndex);
    }

    @Override
    public void showPositionError(String msg) {
        // The current list is kept; markItemError flags the item at index 2 with the message,
        // where showHoldingError uses markItemNoData on the same index.
        adapter.setItems(RoboAdvisorUtils.markItemError(adapter.getItems(), 2, msg));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStrategyItems(List<StrategyDetailItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showHoldingError(String msg) {
        adapter.setItems(RoboAdvisorUtils.markItemNoData(adapter.getItems(), 2, msg));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPositions(List<StrategyDetailItem> items) {
        // replaceItem puts the returned rows in at index 2, and a stock-price request follows; its
        // answer arrives in showStockInfos, which merges prices into this same list.
        adapter.setItems(RoboAdvisorUtils.replaceItem(adapter.getItems(), 2, items));
        adapter.notifyDataSetChanged();
        presenter.loadStockInfos(this, items);
    }

    @Override
    public void showNoPositions() {
        // The load state goes back to 0, the same value used after a page or an error, and
        // load-more is switched off so no further page is requested.
        loadMore.setLoadState(0);
        loadMore.setLoadEnabled(false);
        showToast(getString(R.string.zntg_no_more_history_ls));
    }

    @Override
    public void showHistoryError(String msg) {
        // All history callbacks work on the last item; e.g. with 4 items pos is 3.
        int pos = adapter.getCount() - 1;
        adapter.setItems(RoboAdvisorUtils.markItemError(adapter.getItems(), pos, msg));
        adapter.notifyDataSetChanged();
        // After an error load-more stays off; in this class only showHistory switches it back on.
        loadMore.setLoadEnabled(false);
    }

    @Override
    public void showHistory(List<StrategyDetailItem> items) {
        int pos = adapter.getCount() - 1;
        adapter.setItems(RoboAdvisorUtils.replaceItem(adapter.getItems(), pos, items));
        adapter.notifyDataSetChanged();
        loadMore.setLoadEnabled(true);
    }

    @Override
    public void showHistoryMessage(String msg) {
        int pos = adapter.getCount() - 1;
        adapter.setItems(RoboAdvisorUtils.markItemNoData(adapter.getItems(), pos, msg));
        adapter.notifyDataSetChanged();
        loadMore.setLoadEnabled(false);
    }

    @Override
    public void showHistoryItems(List<StrategyDetailItem> items) {
        loadMore.setLoadState(0);
        // Rows are added to the list from getItems instead of replacing it, then pageNo advances:
        // when page 2 arrives pageNo goes from 1 to 2, so the next load-more asks for page 3.
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public void showLoadError(String msg) {
        // pageNo is not advanced and load-more stays enabled, so the next scroll to the end asks
        // for the same page again.
        loadMore.setLoadState(0);
        showToast(msg);
    }

    @Override
    public void showStockInfos(List<StockInfo> infos) {
        // Second step after showPositions: syncStockPrices merges the fetched prices into the
        // current items.
        adapter.setItems(RoboAdvisorUtils.syncStockPrices(adapter.getItems(), infos));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_asset_detail);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        listView = (ListView) findViewById(R.id.list_view);
        // 初始化标题栏
        title.setText(R.string.zntg_view_detail);
        presenter = new DetailPresenterImpl(this);
        Intent intent = getIntent();
        // Reads the strategy list and starting tab from the intent; without strategies the
        // activity closes before any list state is built.
        strategies = intent.getParcelableArrayListExtra("strategy");
        selectedIndex = intent.getIntExtra("index", 0);
        if (strategies == null || strategies.isEmpty()) {
            finish();
            return;
        }
        loadMore = new LoadMoreListener(listView);
        loadMore.setLoadMoreListener(new LoadMoreListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The strategy is read at scroll time, so paging follows the tab that is selected
                // now.
                StrategyInfo strategy = strategies.get(selectedIndex);
                presenter.loadPagedPositions(AssetDetailActivity.this, strategy, pageNo + 1, 10);
            }
        });
        adapter = new StrategyDetailAdapter();
        adapter.setListener(new LoadDataHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StrategyInfo info = strategies.get(selectedIndex);
                // A click at position 3 loads positions; a click at any other position loads
                // history, both for the strategy of the current tab.
                if (3 == position) {
                    presenter.loadPositions(AssetDetailActivity.this, info);
                } else {
                    presenter.loadHistory(AssetDetailActivity.this, info);
                }
            }
        });
        listView.setAdapter(adapter);
        // Tabs come after the adapter and load-more listener exist; the first detail request then
        // follows for the tab chosen by the intent index.
        setupTabs();
        StrategyInfo info = strategies.get(selectedIndex);
        presenter.loadDetail(this, info);
    }
}
