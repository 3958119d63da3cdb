/*
 * Shows the detail of one strategy passed in the launching intent: a header, a run-time line, a
 * yield chart with period tabs, and a tabbed list area below. The chart tabs notify registered
 * observers with a day count, including the yield chart fragment added in loadStrategy. The list
 * tabs log an analytics event and swap the fragment in the list container through switchTab.
 * Strategy type 1 gets latest recommend, stock pool and positions fragments; any other type gets
 * latest recommend and positions.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.yieldchart.PositionsFragment;
import com.cylelor.app.xf.robo.advisor.pages.yieldchart.YieldChartFragment;
import com.cylelor.app.xf.robo.advisor.pages.loading.StrategyHeaderHolder;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.view.LatestRecommendFragment;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.view.StockPoolFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategy.YieldChartCustomTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.YieldChartTabAdapter;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class MyStrategyDetailActivity extends BaseActivity {

    /**
     * Set only in loadStrategy. Every tab handler and switchTab read it, so tabs are wired only
     * after it is known to be non-null.
     */
    private StrategyInfo strategy;

    /**
     * Holds the index of the tab whose fragment is shown, and serves as the old tag on the next
     * switch. It starts at 0.
     */
    private int currentTab;

    private void switchTab(final int index) {
        // Fragment tags are the tab indices as strings, so the previous tag comes from currentTab
        // and the new one from index.
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.fl_container,
                String.valueOf(currentTab), String.valueOf(index), new FragmentSwitcher.FragmentFactory() {
                    @Override
                    public Fragment createFragment(String tag) {
                        // For type 1, tag "1" is the stock pool; for other types it is positions.
                        // For example, type 2 selecting index 1 builds a PositionsFragment.
                        if (1 == strategy.getType()) {
                            if ("0".equals(tag)) {
                                return LatestRecommendFragment.newInstance(strategy.getId(), strategy.getType());
                            } else if ("1".equals(tag)) {
                                return StockPoolFragment.newInstance(strategy.getId());
                            } else if ("2".equals(tag)) {
                                return PositionsFragment.newInstance(strategy.getId(), strategy.getType(), strategy.getPosition());
                            }
                        } else {
                            if ("0".equals(tag)) {
                                return LatestRecommendFragment.newInstance(strategy.getId(), strategy.getType());
                            } else if ("1".equals(tag)) {
                                return PositionsFragment.newInstance(strategy.getId(), strategy.getType(), strategy.getPosition());
                            }
                        }
                        // Tags with no fragment for the strategy type, such as "2" on a strategy
                        // that is not type 1, return null.
                        return null;
                    }
                });
        // Updated after the switch so that the call above still sees the old tab.
        currentTab = index;
    }

    public class TabSelectListener implements TabBar.TabListener {
        @Override
        public boolean canSelect(int index) {
            return true;
        }

        @Override
        public void onSelected(int index) {
            // Type 1 logs one of three events, and index 2 and anything above share the third.
            // Other types log only for indexes 0 and 1.
            if (1 == strategy.getType()) {
                if (index == 0) {
                    Analytics.onEvent("290041");
                } else if (index == 1) {
                    Analytics.onEvent("290042");
                } else {
                    Analytics.onEvent("290043");
                }
            } else {
                if (index == 0) {
                    Analytics.onEvent("290053");
                } else if (index == 1) {
                    Analytics.onEvent("290054");
                }
            }
            switchTab(index);
        }

    }

    private void loadStrategy() {
        strategy = getIntent().getParcelableExtra("strategy");
        // Without a strategy extra the activity finishes and none of the views below are filled.
        if (strategy == null) {
            finish();
        } else {
            Analytics.onEvent("290077");

            TextView titleName = (TextView) findViewById(R.id.tv_title_name);
            titleName.setText(strategy.getName());
            new StrategyHeaderHolder(findViewById(R.id.my_strategy_detail_top)).bind(strategy);

            TextView runDay = (TextView) findViewById(R.id.tv_run_day);
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.getDefault());
            // getUpdateDate() is taken as milliseconds since the epoch and shown as a two-digit
            // month, a dot, and a two-digit day in the default locale.
            String date = sdf.format(new Date(strategy.getUpdateDate()));
            runDay.setText(getString(R.string.zntg_run_time_format_args, String.valueOf(strategy.getDuration()), date));
            setupTabs();


            // A tagged fragment left in the fragment manager after the activity is recreated is
            // reused, so a second chart is not added.
            YieldChartFragment fragment = (YieldChartFragment) getFragmentManager().findFragmentByTag("yieldChart");
            if (fragment == null) {
                // The chart starts at 30 days with the same trailing 0 that the chart tabs send,
                // which matches chart tab 0 being selected in setupTabs.
                fragment = YieldChartFragment.newInstance(strategy.getId(), strategy.getType(), 30, 0, getString(R.string.zntg_yield_trend));
                getFragmentManager().beginTransaction().add(R.id.fl_yield_container, fragment, "yieldChart").commit();
            }
            addObserver(fragment);
            // Called explicitly so the first list fragment is shown whether or not TabBar.select
            // fires the listener in setupTabs.
            switchTab(0);

            Button bottomBtn = (Button) findViewById(R.id.btn_bottom);
            bottomBtn.setText(R.string.zntg_one_key_order);
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bottomBtn.setTextColor(ContextCompat.getColor(this, R.color.text_6a7e9b));
            bottomBtn.setBackgroundResource(R.drawable.bg_zntg_btn_gray);
            // setClickable(false) comes after setOnClickListener, which makes a view clickable
            // again; reversing the order would leave the button clickable.
            bottomBtn.setClickable(false);
        }
    }

    private void setupTabs() {
        LinearLayout tabView = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        TabBar tabs = new TabBar(tabView);
        String[] dayTabs = getResources().getStringArray(R.array.zntg_yield_chart_tabs_days);
        // -1dp in pixels
        int underlineWidth = getResources().getDisplayMetrics().densityDpi * -1 / 160;
        tabs.setAdapter(new YieldChartCustomTabAdapter(Arrays.asList(dayTabs)), underlineWidth);
        tabs.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // Index 0, and any index without a case, keeps 30 days; indexes 1, 2 and 3 give
                // 90, 180 and 360.
                int days = 30;
                switch (index) {
                    case 1:
                        days = 90;
                        break;
                    case 2:
                        days = 180;
                        break;
                    case 3:
                        days = 360;
                        break;
                }
                MyStrategyDetailActivity.this.notifyObservers(new YieldChartFragment.StrategyArgs(
                        strategy.getId(), strategy.getType(), days, 0));
            }
        });
        tabs.select(0);

        tabView = (LinearLayout) findViewById(R.id.ll_list_tabs);
        tabs = new TabBar(tabView);
        String[] listTabs;
        // The positions in the chosen array become the tags that switchTab's factory matches, and
        // the factory knows tags 0 to 2 for type 1 and 0 to 1 otherwise.
        if (1 == strategy.getType()) {
            listTabs = getResources().getStringArray(R.array.my_strategy_tabs);
        } else {
            listTabs = getResources().getStringArray(R.array.my_asset_tabs);
        }
        tabs.setAdapter(new YieldChartTabAdapter(Arrays.asList(listTabs)));
        tabs.setListener(new TabSelectListener());
        tabs.select(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadStrategy, which looks up its views with findViewById.
        setContentView(R.layout.activity_zntg_my_strategy_detail);

        loadStrategy();
    }

}
