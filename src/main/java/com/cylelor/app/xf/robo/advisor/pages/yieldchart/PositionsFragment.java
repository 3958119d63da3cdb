/*
 * Shows the holdings of one strategy. newInstance packs id, type and total position into the
 * arguments; initViews reads them back, sets the header texts and asks a MyPositionsPresenter to
 * open the strategy. The presenter answers through the StockView callbacks, each of which toggles
 * between an outer loading area holding the StatusView and the list container. Loading, empty and
 * error states use the StatusView's small-icon mode, whose inline retry reopens the same strategy.
 */
package com.cylelor.app.xf.robo.advisor.pages.yieldchart;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ListPanel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.charts.StockPositionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.contracts.StockContracts;
import com.cylelor.app.xf.robo.advisor.pages.positions.MyPositionsPresenter;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.List;

public class PositionsFragment extends Fragment implements StockContracts.StockView {
    private View loadingView;
    private View contentView;

    private StatusView statusView;
    private ListPanel listPanel;

    private TextView nameView;

    private String strategyId;
    private int strategyType;
    private double totalPositions;

    private StockContracts.StockOpener presenter;

    public static PositionsFragment newInstance(String strategyId, int strategyType, double totalPositions) {
        PositionsFragment fragment = new PositionsFragment();

        Bundle args = new Bundle();
        // These keys must match the reads in initViews.
        args.putString("strategyId", strategyId);
        args.putInt("strategyType", strategyType);
        args.putDouble("totalPositions", totalPositions);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zntg_positions, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        loadingView = view.findViewById(R.id.positions_load);
        contentView = view.findViewById(R.id.ll_positions_container);
        statusView = new StatusView((FrameLayout)view.findViewById(R.id.custom_load_data));
        TextView positionsView = (TextView) view.findViewById(R.id.tv_total_positions);
        listPanel = new ListPanel((LinearLayout)view.findViewById(R.id.ll_positions_list));
        nameView = (TextView) view.findViewById(R.id.tv_name);

        statusView.setMode(2);
        // The listener reads the presenter field, which is assigned further down this method; a
        // retry comes only after a click, by which point it is set.
        statusView.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.openStrategy(getActivity(), strategyId, strategyType);
            }
        });

        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults (null id, type 0, total 0), so the name
        // label falls to the product name.
        if(bundle != null) {
            strategyId = bundle.getString("strategyId");
            strategyType = bundle.getInt("strategyType");
            totalPositions = bundle.getDouble("totalPositions");
        }

        // Type 1 labels the column as stock name; any other type as product name.
        nameView.setText(1 == strategyType ? R.string.zntg_stock_name : R.string.zntg_product_name);
        // Joins the label, which ends in a colon, with formatPercentText(totalPositions) into one
        // string.
        positionsView.setText(String.format("%s%s", getString(R.string.zntg_total_positions_colon),
                RoboAdvisorUtils.formatPercentText(totalPositions)));

        presenter = new MyPositionsPresenter(this);
        presenter.openStrategy(getActivity(), strategyId, strategyType);
    }

    @Override
    public void clearList() {
        // Acts as the loading state: the status area replaces the list and shows progress.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        statusView.showLoading();
    }

    @Override
    public void showTitle(String strategyName) {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // The passed name becomes the StatusView's empty message, shown with the small no-data
        // icon.
        statusView.showEmpty(strategyName);
    }

    @Override
    public void showStocks(List<StockInfo> stocks) {
        // A new adapter is built for each result, replacing the previous rows.
        listPanel.setAdapter(new StockPositionAdapter(stocks, strategyType));

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatus(String description) {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // In mode 2 the error text gets an inline retry link that calls the listener set in
        // initViews.
        statusView.showError(description);
    }
}
