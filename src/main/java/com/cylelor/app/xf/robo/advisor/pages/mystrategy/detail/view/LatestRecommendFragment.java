/*
 * Shows the latest operation advice for one strategy: an operation time, a list of operation rows
 * and a link to the history of advice. The fragment reads the strategy id and type from its
 * arguments and builds its views. It then creates its presenter and starts the first load, and the
 * presenter calls back into the four show methods. A status area and the content area swap
 * visibility so only one is on screen, and the status area's retry reloads with the same id and
 * type.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.view;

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
import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract.LatestRecommendContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.adapter.OperateItemAdapter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.presenter.LatestRecommendPresenter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.MyStrategyOperateRecommendActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

public class LatestRecommendFragment extends BaseFragment implements LatestRecommendContract.View2 {

    private LatestRecommendContract.Presenter presenter;
    private String strategyId;
    private int strategyType;
    private View loadingView;
    private StatusView loadDataLayout;
    private View contentView;
    private TextView operateTimeText;
    private ListPanel listPanel;

    /**
     * These argument keys must match the ones read back in initViews.
     */
    public static LatestRecommendFragment newInstance(String strategyId, int strategyType) {
        LatestRecommendFragment fragment = new LatestRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        bundle.putInt("strategyType", strategyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zntg_latest_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // Without arguments, strategyId stays null and strategyType stays 0, and those are the
        // values the load and the history screen receive.
        if (bundle != null) {
            strategyId = bundle.getString("strategyId");
            strategyType = bundle.getInt("strategyType");
        }
        loadingView = view.findViewById(R.id.latest_recommend_load);
        loadDataLayout = new StatusView((FrameLayout) view.findViewById(R.id.custom_load_data));
        contentView = view.findViewById(R.id.ll_latest_recommend_container);
        operateTimeText = (TextView) view.findViewById(R.id.tv_operate_time);
        Button historyRecommendButton = (Button) view.findViewById(R.id.btn_history_operate_recommend);
        listPanel = new ListPanel((LinearLayout) view.findViewById(R.id.ll_list_container));

        loadDataLayout.setMode(2);
        // Retry repeats the load with the same id and type. It can only fire after an error or
        // empty state, by which time the presenter field is set.
        loadDataLayout.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadRecommend(getActivity(), strategyId, strategyType);
            }
        });

        historyRecommendButton.setText(String.format("%s>", getString(R.string.zntg_history_operate_recommend)));
        historyRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens the history screen with the same id and type
                // under the same keys as the arguments. SINGLE_TOP reuses that screen if it is
                // already on top.
                Analytics.onEvent("290044");
                Intent it = new Intent(getActivity(), MyStrategyOperateRecommendActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("strategyId", strategyId);
                it.putExtra("strategyType", strategyType);
                startActivity(it);
            }
        });

        // The presenter is created last because loadRecommend calls showLoading at once, and that
        // needs every view above to be bound.
        presenter = new LatestRecommendPresenter(this);
        presenter.loadRecommend(getActivity(), strategyId, strategyType);
    }

    @Override
    public void showRecommend(RecommendInfo recommendInfo) {
        // The time text is the label followed by the operation date as formatted by
        // RoboAdvisorUtils.
        operateTimeText.setText(String.format("%s%s"
                , getString(R.string.zntg_operate_time_colon)
                , RoboAdvisorUtils.formatDate(recommendInfo.getOperationDate())));
        // A new adapter for each result replaces any rows from an earlier load.
        OperateItemAdapter operateItemAdapter = new OperateItemAdapter();
        operateItemAdapter.setItems(recommendInfo.getOperateInfos());
        listPanel.setAdapter(operateItemAdapter);

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        // The error, empty and loading states all show the status area and hide the content. They
        // differ only in what the StatusView displays.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadDataLayout.showError(msg);
    }

    @Override
    public void showEmpty(String msg) {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadDataLayout.showEmpty(msg);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadDataLayout.showLoading();
    }
}
