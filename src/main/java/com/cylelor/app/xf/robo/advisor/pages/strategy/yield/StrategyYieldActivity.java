/*
 * Shows one strategy's yield summary from the "strategy" extra, and closes at once if that extra
 * is missing. It fills in the headline figures, a description ending in a tappable link to the
 * detail screen, a button leading to the config screen, and a yield-chart fragment with period
 * tabs. The fragment is registered through addObserver, and each tab selection calls
 * notifyObservers with fresh StrategyArgs. The fragment's first range comes from its newInstance
 * arguments, which match the first tab's 30 days.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.yield;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabBar;
import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.YieldChartCustomTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.yieldchart.YieldChartFragment;
import com.cylelor.app.xf.robo.advisor.pages.detail.StrategyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.StrategyConfigActivity;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.Arrays;

public class StrategyYieldActivity extends BaseActivity {
    private StrategyInfo strategyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return is needed: without it the rest of onCreate would dereference a null strategy
        // after finish().
        strategyInfo = getIntent().getParcelableExtra("strategy");
        if (strategyInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_strategy_yield);

        Analytics.onEvent("290065");

        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.xiao_fang_niu);

        ((TextView) findViewById(R.id.tv_strategy_name)).setText(strategyInfo.getName());

        double totalYield = strategyInfo.getYield();
        TextView totalYieldView = (TextView) findViewById(R.id.tv_total_yield);
        // Total and yesterday yield are signed and colored by the helper; max drawdown below gets
        // plain percent text and keeps its default color.
        totalYieldView.setText(RoboAdvisorUtils.formatSignedPercentText(totalYield));
        totalYieldView.setTextColor(RoboAdvisorUtils.getChangeColor(this, totalYield));

        double maxDrawdown = strategyInfo.getMaxDrawdown();
        ((TextView) findViewById(R.id.tv_max_return)).setText(RoboAdvisorUtils.formatPercentText(maxDrawdown));

        double yesterdayYield = strategyInfo.getYstYield();
        TextView yesterdayYiledView = (TextView) findViewById(R.id.tv_yesterday_yield);
        yesterdayYiledView.setText(RoboAdvisorUtils.formatSignedPercentText(yesterdayYield));
        yesterdayYiledView.setTextColor(RoboAdvisorUtils.getChangeColor(this, yesterdayYield));

        String description = strategyInfo.getDesc();
        setDescription(description);

        Button bottomButton = (Button) findViewById(R.id.btn_bottom);
        bottomButton.setText(R.string.select_this_strategy);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290010");

                // user wants to select current strategy
                Intent intent = new Intent(v.getContext(), StrategyConfigActivity.class);
                // SINGLE_TOP makes the system reuse the config screen instead of stacking a new
                // one when it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strategy", strategyInfo);
                startActivity(intent);
            }
        });

        setupChartTabs();

        // Looking up by tag lets a recreated activity reuse the fragment the manager restored,
        // instead of adding a second one. addObserver runs in both cases.
        YieldChartFragment yieldChartFragment =
                (YieldChartFragment) getFragmentManager().findFragmentByTag("yieldChart");
        if (yieldChartFragment == null) {
            // 30 and 1 match the StrategyArgs that the first tab sends, so the initial chart
            // agrees with the default tab.
            yieldChartFragment = YieldChartFragment.newInstance(
                    strategyInfo.getId(),
                    strategyInfo.getType(),
                    30, 1,
                    getString(R.string.zntg_history_yield_show));
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_yield_container, yieldChartFragment, "yieldChart")
                    .commit();
        }
        addObserver(yieldChartFragment);
    }

    private void setDescription(String description) {
        TextView descriptionView = (TextView) findViewById(R.id.tv_desc);
        String viewDetail = getResources().getString(R.string.zntg_view_detail);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty description leaves only the link text.
        if (!TextUtils.isEmpty(description)) {
            builder.append(description);
        }

        // The span covers the link text plus ">": a 20-character description and a 4-character
        // link text give the range 20 to 25.
        int start = builder.length();
        builder.append(viewDetail);
        builder.append(">");
        int end = builder.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(widget.getContext(), StrategyDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strategy", strategyInfo);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with a fixed color and no underline.
                ds.setColor(ContextCompat.getColor(StrategyYieldActivity.this, R.color.text_2977ff));
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupChartTabs() {
        TabBar tabBar = new TabBar((LinearLayout) findViewById(R.id.ll_chart_tabs));
        String[] durations = getResources().getStringArray(R.array.zntg_yield_chart_tabs_days);

        // -1dp in pixels
        final int headerGap = getResources().getDisplayMetrics().densityDpi * -1 /
                DisplayMetrics.DENSITY_DEFAULT;

        tabBar.setAdapter(new YieldChartCustomTabAdapter(Arrays.asList(durations)), headerGap);
        tabBar.setListener(new TabBar.TabListener() {
            @Override
            public boolean canSelect(int position) {
                return true;
            }

            @Override
            public void onSelected(int position) {
                // Any position past 3 skips every case and keeps the 30-day default, with no
                // analytics event.
                int averageDays = 30;

                switch (position) {
                    case 0:
                        // 1个月
                        Analytics.onEvent("290056");
                        averageDays = 30;
                        break;

                    case 1:
                        // 3个月
                        Analytics.onEvent("290057");
                        averageDays = 90;
                        break;

                    case 2:
                        // 6个月
                        Analytics.onEvent("290058");
                        averageDays = 180;
                        break;

                    case 3:
                        // 1年
                        Analytics.onEvent("290059");
                        averageDays = 360;
                        break;
                }

                // Every selection sends new args to all registered observers, including the chart
                // fragment, with the same id and type and only averageDays varying.
                notifyObservers(new YieldChartFragment.StrategyArgs(strategyInfo.getId(),
                        strategyInfo.getType(), averageDays, 1));
            }
        });

        tabBar.select(0);
    }
}
