/*
 * Shows a strategy's yield chart with a tab bar that picks the period length. initChart builds the
 * tabs, then adds a YieldChartFragment to the container and registers it as an observer of this
 * fragment. After that, picking a tab or receiving a StrategyEvent through update sends a
 * YieldChartFragment.StrategyArgs carrying the current strategyId and periodDays, so the chart
 * reloads without being recreated. Both values are shared fields, so each notification reflects
 * the latest tab and strategy.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategy.YieldChartSimpleTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.yieldchart.YieldChartFragment;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.Arrays;
import java.util.Observable;

public class AssetConfigYieldFragment extends BaseFragment {

    private String strategyId;
    /**
     * Days of history the chart covers; only tab selection changes it, to 30, 90, 180 or 360.
     */
    private int periodDays = 30;

    public static AssetConfigYieldFragment newInstance(String strategyId) {
        final AssetConfigYieldFragment fragment = new AssetConfigYieldFragment();
        final Bundle args = new Bundle();
        args.putString("strategyId", strategyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReceiveArguments(Bundle args) {
        super.onReceiveArguments(args);
        strategyId = args.getString("strategyId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_asset_config_history_yield, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart(view);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof StrategyEvent) {
            // The period the user picked is kept, so switching strategy reloads the chart over the
            // same number of days.
            strategyId = ((StrategyEvent) data).strategyId;
            //notify StrategyArgs
            notifyObservers(new YieldChartFragment.StrategyArgs(strategyId, 2, periodDays, 1));
        }
    }

    private void initChart(View view) {
        // Setup tabs
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_chart_tabs);
        TabBar tabBar = new TabBar(container);
        String[] stringArray = getResources().getStringArray(R.array.zntg_yield_chart_tabs_days);
        // Integer division by 160 gives a whole-number scale: 480 dpi yields 3, but 240 dpi yields
        // 1, not 1.5. The tab adapter receives this value and 15 times it as sizes.
        int density = getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        tabBar.setAdapter(new YieldChartSimpleTabAdapter(Arrays.asList(stringArray)),
                density, density * 15, ContextCompat
                        .getColor(getActivity(), R.color._0c3472));
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int tabIndex) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // An index outside 0 to 3 leaves periodDays unchanged but still notifies the
                // chart.
                switch (index) {
                    case 0:
                        Analytics.onEvent("290028");
                        periodDays = 30;
                        break;
                    case 1:
                        Analytics.onEvent("290029");
                        periodDays = 90;
                        break;
                    case 2:
                        Analytics.onEvent("290030");
                        periodDays = 180;
                        break;
                    case 3:
                        Analytics.onEvent("290031");
                        periodDays = 360;
                        break;
                }
                notifyObservers(new YieldChartFragment.StrategyArgs(strategyId, 2, periodDays, 1));
            }
        });
        // periodDays is 30 both before and after this selection, so the chart created below starts
        // on the same period as the first tab.
        tabBar.select(0);

        // Insert yield chart fragment
        FragmentManager fragmentManager = getFragmentManager();
        // The chart is added after the tabs are set up and gets its starting strategy and period
        // as arguments; only the addObserver call below links it to later notifications.
        YieldChartFragment fragment = YieldChartFragment.newInstance(strategyId, 2, periodDays, 1,
                getString(R.string.zntg_strategy_group_yield));
        fragmentManager.beginTransaction()
                .add(R.id.fl_asset_config_yield_container, fragment)
                .commit();
        // Without this registration, the notifyObservers calls in update and onSelected reach
        // nothing.
        addObserver(fragment);
    }

    public static class StrategyEvent {

        private String strategyId;

        public StrategyEvent(String strategyId) {
            this.strategyId = strategyId;
        }
    }

}
