/*
 * Shows all strategies in a ListView inside a StatusView and opens a yield page for the tapped
 * one, but only after an intermediate activity returns RESULT_OK. A tap stores its position and
 * starts ZntgMiddleActivity with request code 0x1110. onActivityResult then reads the item at that
 * position from the current adapter and passes it to openStrategyDetail. A
 * StrategyRefreshPresenter is built with this fragment as its view, and bindContext loads the
 * list, both at start and on retry.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.yield.AssetYieldActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.adapter.StrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.StrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.home.strategy.StrategyRefreshPresenter;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.middle.ZntgMiddleActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.yield.StrategyYieldActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略列表页面
 */
public class StrategyListFragment extends BaseFragment implements StrategyContract.StrategyView {

    private StrategyContract.ContextListener presenter;

    private StatusView statusPage;
    private ListView listView;
    /**
     * Stores the row tapped before ZntgMiddleActivity was started. This list has no header row, so
     * the value is used as the adapter index as it is.
     */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_zntg_load_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.onEvent("290064");
        statusPage = new StatusView((FrameLayout) view);
        statusPage.setContentLayout(R.layout.custom_zntg_strategy_list);
        // The content layout's root must itself be the ListView, because the content view is cast
        // to it directly.
        listView = (ListView) statusPage.getContentView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                Intent intent = new Intent(getActivity(), ZntgMiddleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0x1110);
            }
        });
        statusPage.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.bindContext(getActivity());
            }
        });
        presenter = new StrategyRefreshPresenter(this);
        presenter.bindContext(getActivity());
    }

    /**
     * Type 2 opens AssetYieldActivity with the strategy's nested list, and every other type opens
     * StrategyYieldActivity with the strategy itself. Each branch logs its own event id with the
     * strategy id.
     */
    private void openStrategyDetail(StrategyInfo info) {
        if (2 == info.getType()) {
            Map<String, String> map = new HashMap<>();
            map.put("strategyId", info.getId());
            Analytics.onEvent("290019", map);
            Intent intent = new Intent(getActivity(), AssetYieldActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // getStrategyInfos must return an ArrayList, since the cast throws ClassCastException
            // for any other List type.
            intent.putParcelableArrayListExtra("strategy", (ArrayList<? extends Parcelable>) info.getStrategyInfos());
            startActivity(intent);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("strategyId", info.getId());
            Analytics.onEvent("290008", map);
            Intent intent = new Intent(getActivity(), StrategyYieldActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("strategy", info);
            startActivity(intent);
        }
    }

    @Override
    public void showTitle(String errorMessage) {
        statusPage.showError(errorMessage);
    }

    @Override
    public void showStrategies(List<StrategyInfo> strategyInfoList) {
        statusPage.showContent();
        // A new adapter is set on each call, so a later result indexes into the latest list rather
        // than the one shown at tap time.
        listView.setAdapter(new StrategyAdapter(strategyInfoList));
    }

    @Override
    public void refresh() {
        statusPage.showEmpty(getString(R.string.zntg_no_comb));
    }

    @Override
    public void showEmpty() {
        statusPage.showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or a non-OK result from the middle screen, open
        // nothing. For example, tapping row 3 and then getting RESULT_OK opens the detail for
        // adapter item 3.
        if (0x1110 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                StrategyInfo item = ((StrategyAdapter) listView.getAdapter()).getItem(selectedPosition);
                openStrategyDetail(item);
            }
        }
    }
}
