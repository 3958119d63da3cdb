/*
 * Shows a list of strategies passed in through the "strategy" extra. The level tabs choose which
 * strategy's yearly yield, max drawdown and description are shown, and the day tabs choose a 30,
 * 90, 180 or 360 day period; both send the current strategy and period to the yield chart
 * fragment. The bottom button calls presenter.loadLevel. The View2 callbacks then open the
 * configuration screen with a risk level (showLevel), start the risk preparation screen for a
 * result (showDefault), or show a toast (showError). A risk level returned by the preparation
 * screen also goes to showLevel.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.yield;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.config.AssetConfigActivity;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.prepare.AssetRiskPrepareActivity;
import com.cylelor.app.xf.robo.advisor.pages.asset.yield.contract.YieldContract;
import com.cylelor.app.xf.robo.advisor.pages.asset.yield.presenter.RiskLevelPresenter;
import com.cylelor.app.xf.robo.advisor.pages.yieldchart.YieldChartFragment;
import com.cylelor.app.xf.robo.advisor.pages.detail.AssetDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.RiskLevelsAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.YieldChartCustomTabAdapter;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;

public class AssetYieldActivity extends BaseActivity implements YieldContract.View2 {

    private TextView yearYieldView;
    private TextView maxDrawdownView;
    /**
     * Chart period in days, changed by the day tabs and sent with every StrategyArgs; 30 matches
     * the period the chart fragment is first created with.
     */
    private int days = 30;
    private YieldContract.Presenter presenter;
    /**
     * Position in strategies of the strategy on display, set by the level tabs and read by the day
     * tabs and the detail link.
     */
    private int selectedIndex = 0;
    private ArrayList<StrategyInfo> strategies;

    /**
     * The yearly yield is shown with a sign and coloured by getChangeColor from its value; the max
     * drawdown is shown without a sign.
     */
    private void bindStrategy(StrategyInfo strategyInfo) {
        yearYieldView.setText(RoboAdvisorUtils.formatSignedPercentText(strategyInfo.getYearYield()));
        yearYieldView.setTextColor(RoboAdvisorUtils.getChangeColor(this, strategyInfo.getYearYield()));
        maxDrawdownView.setText(RoboAdvisorUtils.formatPercentText(strategyInfo.getMaxDrawdown()));
    }

    private void showDescription(String desc) {
        TextView descView = (TextView) findViewById(R.id.tv_desc);
        String plain = getResources().getString(R.string.zntg_view_detail);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            builder.append(desc);
        }
        // The link starts right after the description, or at 0 when the description is empty.
        int sIndex = builder.length();
        builder.append(plain);
        builder.append(">");
        int eIndex = builder.length();

        // The span covers the link text and the trailing '>'. It opens the detail screen with the
        // whole list and with the index that is selected at click time.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(widget.getContext(), AssetDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strategy", strategies);
                intent.putExtra("index", selectedIndex);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AssetYieldActivity.this, R.color.text_2977ff));
                ds.setUnderlineText(false);   //去掉超链接的下划线
            }
        };
        builder.setSpan(clickableSpan, sIndex, eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews() {
        strategies = getIntent().getParcelableArrayListExtra("strategy");
        // A missing or empty list ends the screen before any view is bound, since later steps read
        // strategies.get(selectedIndex).
        if (strategies == null || strategies.isEmpty()) {
            finish();
            return;
        }
        Analytics.onEvent("290070");

        TextView titleView = (TextView) findViewById(R.id.tv_title_name);
        yearYieldView = (TextView) findViewById(R.id.tv_year_yield);
        maxDrawdownView = (TextView) findViewById(R.id.tv_max_draw_down);
        Button bottomBtnView = (Button) findViewById(R.id.btn_bottom);

        initDaysTabs();

        titleView.setText(R.string.xiao_fang_niu);
        bottomBtnView.setText(R.string.select_this_strategy);
        bottomBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290020");
                presenter.loadLevel(AssetYieldActivity.this);
            }
        });
        initLevelTabs();
        // Binds the strategy at selectedIndex, which starts at 0.
        StrategyInfo strategyInfo = strategies.get(selectedIndex);
        bindStrategy(strategyInfo);
        showDescription(strategyInfo.getDesc());

        // 历史收益折线图
        YieldChartFragment fragment = (YieldChartFragment) getFragmentManager().findFragmentByTag("yieldLineChart");
        if (fragment == null) {
            fragment = YieldChartFragment.newInstance(strategyInfo.getId(), strategyInfo.getType(), 30, 1,
                    getString(R.string.zntg_history_yield_show));
            getFragmentManager().beginTransaction().add(R.id.yield_container, fragment, "yieldLineChart").commit();
        }
        // The fragment, whether found or new, is passed to addObserver; the tab listeners send
        // StrategyArgs through notifyObservers.
        addObserver(fragment);
        // The presenter is created last, but the button listener reads it only when clicked, after
        // setup has finished.
        presenter = new RiskLevelPresenter(this);
    }

    private void initDaysTabs() {
        TabBar tabBar = new TabBar((LinearLayout) findViewById(R.id.ll_tabs_days));
        String[] labels = getResources().getStringArray(R.array.zntg_yield_chart_tabs_days);

        int density = getResources().getDisplayMetrics().densityDpi;
        // Roughly minus one dp in pixels, truncated: densityDpi 480 gives -3 and 420 gives -2.
        int paddingBottom = -1 * density / 160;
        tabBar.setAdapter(new YieldChartCustomTabAdapter(Arrays.asList(labels)), paddingBottom);
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // An index outside 0 to 3 keeps the previous period but still sends it again.
                switch (index) {
                    case 0:
                        Analytics.onEvent("290060");
                        days = 30;
                        break;
                    case 1:
                        Analytics.onEvent("290061");
                        days = 90;
                        break;
                    case 2:
                        Analytics.onEvent("290062");
                        days = 180;
                        break;
                    case 3:
                        Analytics.onEvent("290063");
                        days = 360;
                        break;
                }
                StrategyInfo strategyInfo = strategies.get(selectedIndex);
                notifyObservers(new YieldChartFragment.StrategyArgs(strategyInfo.getId(), strategyInfo.getType(), days, 1));
            }
        });
    }

    private void initLevelTabs() {
        TabBar tabBar = new TabBar((LinearLayout) findViewById(R.id.ll_tabs_levels));
        RiskLevelsAdapter adapter = new RiskLevelsAdapter();
        adapter.setItems(strategies);

        int density = getResources().getDisplayMetrics().densityDpi;
        // About one dp in pixels, truncated: 480 dpi gives 3, so the second value is 45.
        int unitPaddingTop = density / 160;
        tabBar.setAdapter(adapter, unitPaddingTop, unitPaddingTop * 15, ContextCompat.getColor(this, R.color._0c3472));
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // Stored first so that later day-tab changes and the detail link use this
                // strategy.
                selectedIndex = index;
                StrategyInfo strategyInfo = strategies.get(index);
                bindStrategy(strategyInfo);
                showDescription(strategyInfo.getDesc());
                notifyObservers(new YieldChartFragment.StrategyArgs(strategyInfo.getId(), strategyInfo.getType(), days, 1));
            }
        });
    }

    @Override
    public void showLevel(String riskLevel) {
        dismissLoading();
        Intent intent = new Intent(this, AssetConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the risk level and the full strategy list on to the configuration screen.
        intent.putExtra("riskLevel", riskLevel);
        intent.putParcelableArrayListExtra("strategy", strategies);
        startActivity(intent);
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.zntg_loading));
    }

    @Override
    public void showDefault() {
        dismissLoading();
        Intent intent = new Intent(this, AssetRiskPrepareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses the same request code that onActivityResult checks; the preparation screen returns
        // the evaluation's result intent under it.
        startActivityForResult(intent, 4641);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty riskLevel goes on to the configuration screen; a
        // cancellation or a missing level does nothing.
        if (4641 == requestCode && RESULT_OK == resultCode && null != data) {
            String riskLevel = data.getStringExtra("riskLevel");
            if (!TextUtils.isEmpty(riskLevel)) {
                showLevel(riskLevel);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_yield);
        initViews();
    }
}
