/*
 * Lists the user's strategies under a header row with an edit button, inside a StatusView that
 * switches between loading, error, empty and content states. initViews builds the views and wires
 * the taps. It then creates a StrategyListPresenter with this fragment as its view and calls
 * bindContext; retry and a RefreshEvent call bindContext again. showStrategies fills the adapter
 * with every strategy. It also keeps a separate list of only the strategies with operations, which
 * drives the notice bar and is what a tap on the notice passes on. The edit screen gets a copy of
 * the adapter's items, and the list it returns replaces them.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.home.adapter.MyStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.HomeContract;
import com.cylelor.app.xf.robo.advisor.pages.home.strategy.StrategyListPresenter;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.MyStrategyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.MyStrategyListActivity;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.MyStrategyEditActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 我的策略列表页面
 */
public class MyStrategyFragment extends BaseFragment implements HomeContract.HomeView{

    /**
     * A marker with no members; passing an instance as the update argument triggers a reload.
     */
    public static class RefreshEvent{}

    private DisplayMetrics metrics;
    private Button editButton;
    private StatusView statusPage;
    private ListView listView;
    private MyStrategyAdapter adapter;
    /**
     * Holds only strategies whose isHasOperation is true and is rebuilt on each showStrategies
     * call; it is null before the first one.
     */
    private ArrayList<StrategyInfo> strategies;
    private RelativeLayout noticeLayout;

    private HomeContract.ContextCallback presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_zntg_load_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        Analytics.onEvent("290075");
        metrics = getResources().getDisplayMetrics();
        statusPage = new StatusView((FrameLayout) view);
        statusPage.setContentLayout(R.layout.custom_zntg_my_strategy_list);
        listView = (ListView) statusPage.findContentView(R.id.list_view);
        noticeLayout = (RelativeLayout) statusPage.findContentView(R.id.rl_notice);
        // The header is added as the list's first row, so item positions are shifted by one in the
        // click handler below.
        RelativeLayout layout = (RelativeLayout) View.inflate(getActivity(), R.layout.custom_zntg_my_strategy_list_top, null);
        listView.addHeaderView(layout);
        editButton = (Button) layout.findViewById(R.id.btn_edit);
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290038");
                Intent intent = new Intent(getActivity(), MyStrategyListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putParcelableArrayListExtra("my_strategy_list", strategies);
                startActivity(intent);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyStrategyEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The adapter's current items are copied into a new ArrayList for the extra, and
                // the edited list comes back under request code 4647 in onActivityResult.
                ArrayList<StrategyInfo> sortedList = new ArrayList<>();
                sortedList.addAll(adapter.getItems());
                intent.putExtra("my_strategy_list", sortedList);
                startActivityForResult(intent, 4647);
            }
        });
        statusPage.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.bindContext(getActivity());
            }
        });
        adapter = new MyStrategyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 是列表头部
                if (position > 0) {
                    // Subtracting one maps the row to its adapter index: the first strategy row,
                    // at position 1, reads item 0.
                    StrategyInfo info = adapter.getItem(position - 1);
                    Map<String, String> map = new HashMap<>();
                    map.put("strategyId", info.getId());
                    // Type 2 and all other types log different event ids, each with the strategy
                    // id attached.
                    Analytics.onEvent(2 == info.getType() ?
                            "290048" :
                            "290040", map);
                    Intent intent = new Intent(getActivity(), MyStrategyDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("strategy", info);
                    startActivity(intent);
                }
            }
        });
        presenter = new StrategyListPresenter(this);
        presenter.bindContext(getActivity());
    }

    private void setNoticeVisible(boolean visible) {
        if (visible) {
            noticeLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // Converts 35 density-independent pixels to pixels using integer arithmetic. At
            // densityDpi 480 the margin is 35 * 480 / 160 = 105 px, and at 160 it is 35. The
            // margin leaves room for the notice bar above the list; hiding the bar resets it to 0.
            params.topMargin = 35 * metrics.densityDpi / 160;
            listView.setLayoutParams(params);
        } else {
            noticeLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            params.topMargin = 0;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Any other update argument is handled only by the base class call above.
        if (arg instanceof RefreshEvent) {
            presenter.bindContext(getActivity());
        }
    }

    @Override
    public void showTitle(String title) {
        statusPage.showError(title);
    }

    @Override
    public void showStrategies(List<StrategyInfo> strategyInfoList) {
        // Filtering uses isHasOperation only, while the adapter still receives the full,
        // unfiltered list. So the notice shows when at least one strategy has operations, and
        // every strategy is listed either way.
        strategies = new ArrayList<>();
        for (StrategyInfo info : strategyInfoList) {
            if (info.isHasOperation()) {
                strategies.add(info);
            }
        }
        setNoticeVisible(!strategies.isEmpty());
        editButton.setVisibility(View.VISIBLE);
        adapter.setItems(strategyInfoList);
        adapter.notifyDataSetChanged();
        editButton.setVisibility(View.VISIBLE);
        statusPage.showContent();
    }

    @Override
    public void refresh() {
        statusPage.showEmptyRes(R.string.zntg_no_comb);
    }

    @Override
    public void showEmpty() {
        statusPage.showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list returned by the edit screen replaces the adapter's items, but strategies and
        // the notice bar are not rebuilt. A null data Intent or any other request code is ignored.
        if (requestCode == 4647 && resultCode == Activity.RESULT_OK && data != null) {
            List<StrategyInfo> list = data.getParcelableArrayListExtra("my_strategy_list");
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }
}
