/*
 * Shows the detail list for a single strategy taken from the intent, acting as the view of the
 * same detail presenter: onCreate requests the detail, row clicks request positions or history,
 * and scrolling to the end of the list requests further pages. The presenter answers through the
 * show methods, which rewrite the adapter's items, refresh the list and switch load-more on or
 * off. pageNo is the only paging state and advances each time a page is appended. The show methods
 * match those of AssetDetailActivity line for line, so a change to one set usually needs the same
 * change in the other.
 */
package com.cylelor.app.xf.robo.advisor.pages.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.detail.contract.DetailContract;
import com.cylelor.app.xf.robo.advisor.pages.detail.presenter.DetailPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.loading.LoadMoreListener;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataHolder;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.List;

public class StrategyDetailActivity extends BaseActivity implements DetailContract.DetailView {
    /**
     * Starts at 1; load-more asks for pageNo + 1 and showHistoryItems increments it after each
     * appended page, so a page that failed is asked for again.
     */
    private int pageNo = 1;
    /**
     * Read once from the intent's "strategy" extra; every presenter request uses it.
     */
    private StrategyInfo strategy;
    private LoadMoreListener loadMore;
    private StrategyDetailAdapter adapter;
    private DetailContract.DetailPresenter presenter;

    @Override
    public void showPositionError(String msg) {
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
        // replaceItem puts the returned rows in at index 2, then a stock-price request follows;
        // showStockInfos later merges the prices into the same list.
        adapter.setItems(RoboAdvisorUtils.replaceItem(adapter.getItems(), 2, items));
        adapter.notifyDataSetChanged();
        presenter.loadStockInfos(this, items);
    }

    @Override
    public void showNoPositions() {
        loadMore.setLoadState(0);
        loadMore.setLoadEnabled(false);
        showToast(getString(R.string.zntg_no_more_history_ls));
    }

    @Override
    public void showHistoryError(String msg) {
        // All history callbacks work on the last item; e.g. with 5 items pos is 4.
        int pos = adapter.getCount() - 1;
        adapter.setItems(RoboAdvisorUtils.markItemError(adapter.getItems(), pos, msg));
        adapter.notifyDataSetChanged();
        loadMore.setLoadEnabled(false);
    }

    @Override
    public void showHistory(List<StrategyDetailItem> items) {
        int pos = adapter.getCount() - 1;
        adapter.setItems(RoboAdvisorUtils.replaceItem(adapter.getItems(), pos, items));
        adapter.notifyDataSetChanged();
        // Load-more is switched on only here, when history rows arrive, and off again by
        // showHistoryError, showHistoryMessage and showNoPositions.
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
        // The page is added to the list from getItems instead of replacing it, then pageNo
        // advances: after page 2 arrives pageNo is 2 and the next request is for page 3.
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public void showLoadError(String msg) {
        // pageNo is left as is, so the next load-more retries the same page.
        loadMore.setLoadState(0);
        showToast(msg);
    }

    @Override
    public void showStockInfos(List<StockInfo> infos) {
        adapter.setItems(RoboAdvisorUtils.syncStockPrices(adapter.getItems(), infos));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_detail);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // 初始化标题栏
        title.setText(R.string.zntg_view_detail);
        presenter = new DetailPresenterImpl(this);
        strategy = getIntent().getParcelableExtra("strategy");
        // Without a strategy there is nothing to load, so the activity finishes before the list is
        // built.
        if (strategy == null) {
            finish();
            return;
        }
        loadMore = new LoadMoreListener(listView);
        loadMore.setLoadMoreListener(new LoadMoreListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadPagedPositions(StrategyDetailActivity.this, strategy, pageNo + 1, 10);
            }
        });
        adapter = new StrategyDetailAdapter();
        adapter.setListener(new LoadDataHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 3 loads positions; every other position loads history.
                if (3 == position) {
                    presenter.loadPositions(StrategyDetailActivity.this, strategy);
                } else {
                    presenter.loadHistory(StrategyDetailActivity.this, strategy);
                }
            }
        });
        listView.setAdapter(adapter);
        // Sent only after the adapter is attached, since the presenter's callbacks write into it.
        presenter.loadDetail(this, strategy);
    }
}
