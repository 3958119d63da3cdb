/*
 * Shows a strategy's stock pool and keeps it in step with quote data and with edits made on the
 * full stock screen. After the first load, showStrategyStocks stores the result, sets which header
 * controls show, draws the list and asks the presenter for quotes. The quotes come back through
 * updateStocks and are merged into the stored list. The full stock screen is opened for a result,
 * and a list it returns replaces the stored one and is refreshed the same way.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ListPanel;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract.StockPoolContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.adapter.StockItemAdapter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.presenter.StockPoolPresenter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.MyStrategyStocksActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.List;

public class StockPoolFragment extends Fragment implements StockPoolContract.View2 {

    private StatusView loadDataLayout;
    private StockPoolContract.Presenter presenter;
    private String strategyId;
    private View stockPoolLoading;
    private View stockPoolContainer;
    private TextView industryText;
    private Button lookStockPoolButton;
    private ListPanel stockListPanel;
    /**
     * Holds the last loaded pool. It stays null until the first successful load, and both
     * updateStocks and onActivityResult write through it.
     */
    private StrategyStocksInfo strategyStocks;
    private View dividerView;

    public static StockPoolFragment newInstance(String strategyId) {
        StockPoolFragment fragment = new StockPoolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zntg_stock_pool, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            strategyId = bundle.getString("strategyId");
        }
        stockPoolLoading = view.findViewById(R.id.stock_pool_load);
        stockPoolContainer = view.findViewById(R.id.ll_stock_pool_container);
        lookStockPoolButton = (Button) view.findViewById(R.id.btn_look_stock_pool);
        dividerView = view.findViewById(R.id.v_stock_pool_line);
        loadDataLayout = new StatusView((FrameLayout) view.findViewById(R.id.custom_load_data));
        industryText = (TextView) view.findViewById(R.id.tv_industry);
        stockListPanel = new ListPanel((LinearLayout) view.findViewById(R.id.ll_stock_pool_list));

        // Logs an analytics event, then opens the full stock screen with the current pool under
        // request code 257, which onActivityResult checks for.
        lookStockPoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290045");
                Intent it = new Intent(getActivity(), MyStrategyStocksActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("strategyId", strategyId);
                it.putExtra("strategyStocks", strategyStocks);
                startActivityForResult(it, 257);
            }
        });

        // Retry repeats the first load. It runs only after an error or empty state, when the
        // presenter already exists.
        loadDataLayout.setMode(2);
        loadDataLayout.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadStrategyStocks(getActivity(), strategyId);
            }
        });

        // The presenter is created last because loadStrategyStocks calls showLoading at once, and
        // that needs the views above to be bound.
        presenter = new StockPoolPresenter(this);
        presenter.loadStrategyStocks(getActivity(), strategyId);
    }

    @Override
    public void showLoading() {
        stockPoolLoading.setVisibility(View.VISIBLE);
        stockPoolContainer.setVisibility(View.GONE);
        loadDataLayout.showLoading();
    }

    @Override
    public void showStrategyStocks(StrategyStocksInfo strategyStocksInfo) {
        strategyStocks = strategyStocksInfo;
        // Template pools show the industry text and hide the stock-pool button and its divider;
        // other pools show the reverse.
        if (strategyStocksInfo.isTemplateStocks()) {
            lookStockPoolButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            industryText.setVisibility(View.VISIBLE);
        } else {
            lookStockPoolButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            industryText.setVisibility(View.GONE);
        }

        List<StockInfo> stocks = strategyStocksInfo.getStocks();
        // Each stock takes the pool's template flag as its showIndustry value, set before the
        // adapter receives the list.
        for (StockInfo stockInfo : stocks) {
            stockInfo.setShowIndustry(strategyStocksInfo.isTemplateStocks());
        }
        showStocks(stocks);
        stockPoolLoading.setVisibility(View.GONE);
        stockPoolContainer.setVisibility(View.VISIBLE);

        // The list is drawn first and refreshed later, so the stocks are visible while the quote
        // request runs.
        presenter.refreshStockIndustry(getActivity(), stocks);
    }

    /**
     * A new adapter on each call replaces every row in the panel.
     */
    private void showStocks(List<StockInfo> stocks) {
        StockItemAdapter stockItemAdapter = new StockItemAdapter();
        stockItemAdapter.setItems(stocks);
        stockListPanel.setAdapter(stockItemAdapter);
    }

    @Override
    public void showError(String errorMsg) {
        stockPoolLoading.setVisibility(View.VISIBLE);
        stockPoolContainer.setVisibility(View.GONE);
        loadDataLayout.showError(errorMsg);
    }

    @Override
    public void updateStocks(List<StockInfo> stockInfoList) {
        // The merged list is stored back so that the next trip to the full stock screen carries
        // the refreshed data. The merge rules are in RoboAdvisorUtils.
        List<StockInfo> newStockList = RoboAdvisorUtils.mergeStockLists(strategyStocks.getStocks(), stockInfoList);
        strategyStocks.setStocks(newStockList);
        showStocks(newStockList);
    }

    @Override
    public void showEmpty() {
        stockPoolLoading.setVisibility(View.VISIBLE);
        stockPoolContainer.setVisibility(View.GONE);
        // Unlike showError, the empty state uses a fixed no-stocks string, because the presenter
        // passes no message here.
        loadDataLayout.showEmptyRes(R.string.zntg_no_stocks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 257 that carries data is handled. The stocks under
        // "stockInfoList" replace the stored list, are drawn at once and then get a fresh quote
        // query.
        if (257 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            List<StockInfo> newStockList = data.getParcelableArrayListExtra("stockInfoList");
            strategyStocks.setStocks(newStockList);
            showStocks(newStockList);
            presenter.refreshStockIndustry(getActivity(), newStockList);
        }
    }
}
