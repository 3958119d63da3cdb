/*
 * Shows a strategy's yield history as a two-line chart, benchmark against strategy yield, inside a
 * status view that switches between loading, empty, error and content states. The parameters
 * arrive through the argument bundle built by newInstance. onViewCreated builds the views,
 * configures the chart, creates a YieldChartPresenter and starts the first load. The presenter
 * answers through the ChartView callbacks, and each one except showLoading takes effect only when
 * its parameters match the fragment's current ones. An Observable update carrying StrategyArgs
 * replaces those parameters, clears the chart and loads again, so answers still in flight for the
 * old parameters are then ignored.
 */
package com.cylelor.app.xf.robo.advisor.pages.yieldchart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.charts.CachedValueFormatter;
import com.cylelor.app.xf.robo.advisor.pages.charts.LabelAxisFormatter;
import com.cylelor.app.xf.robo.advisor.pages.charts.YieldMarkerView;
import com.cylelor.app.xf.robo.advisor.pages.contracts.YieldContracts;
import com.cylelor.app.xf.robo.advisor.pages.entries.YieldLineChartItem;
import com.cylelor.app.xf.robo.advisor.pages.positions.YieldChartPresenter;
import com.cylelor.app.xm.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class YieldChartFragment extends BaseFragment implements YieldContracts.ChartView {

    private StatusView loadingPage;
    private TextView legendOneView;
    private TextView legendTwoView;
    private LineChart chart;

    private YieldContracts.YieldLoader presenter;
    /**
     * These are the current request parameters: they are set from the arguments, replaced by
     * update, and compared by matchesRequest against each incoming callback.
     */
    private String strategyId;
    private int strategyType;
    private int days;
    private int isTemplate;
    private String title;

    /**
     * The keys written here must match the ones read back in onReceiveArguments.
     */
    public static YieldChartFragment newInstance(String strategyId, int strategyType, int days, int isTemplate, String title) {
        YieldChartFragment ret = new YieldChartFragment();
        Bundle arguments = new Bundle();
        arguments.putString("strategyId", strategyId);
        arguments.putInt("strategyType", strategyType);
        arguments.putInt("days", days);
        arguments.putInt("isTemplate", isTemplate);
        arguments.putString("title", title);
        ret.setArguments(arguments);
        return ret;
    }

    /**
     * Turns the list into two series with one point per day, where x is the day's index after
     * sorting, and sets both axis ranges from the combined extremes of the two series.
     */
    private void renderChart(YieldInfoList yieldInfoList) {
        List<YieldInfo> yields = yieldInfoList.getYields();
        // Sorts the list returned by getYields by ascending date, so index 0 is the earliest day;
        // Collections.sort is stable, so entries with equal dates keep their order.
        Collections.sort(yields, new Comparator<YieldInfo>() {
            @Override
            public int compare(YieldInfo lhs, YieldInfo rhs) {
                // Compares with < and == instead of subtracting the dates, returning only -1, 0 or
                // 1.
                return lhs.getDate() < rhs.getDate() ? -1 : (lhs.getDate() == rhs.getDate() ? 0 : 1);
            }
        });
        List<String> xValues = new ArrayList<>();
        // Index 0 holds the benchmark series and index 1 the strategy yield; the names, colors and
        // drawable arrays below use the same order.
        List<List<Entry>> groups = new ArrayList<>();
        List<Entry> benchmarks = new ArrayList<>();
        List<Entry> yieldList = new ArrayList<>();
        groups.add(benchmarks);
        groups.add(yieldList);
        List<ILineDataSet> dataSets = new ArrayList<>();

        String yieldName = getString(R.string.strategy_yield);

        SimpleDateFormat displayFormatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
        SimpleDateFormat highlightFormatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;

        for (int i = 0; i < yields.size(); i++) {
            YieldInfo next = yields.get(i);
            Date date = new Date(next.getDate());
            xValues.add(displayFormatter.format(date));
            // Both entries of a day carry this same item, which holds the index, the yyyy.MM.dd
            // date and both series' names and values.
            YieldLineChartItem userData = new YieldLineChartItem(
                    i, highlightFormatter.format(date),
                    yieldInfoList.getBenchmarkName(), next.getBenchmark(),
                    yieldName, next.getYield());
            benchmarks.add(new Entry(i, (float)next.getBenchmark(), userData));
            yieldList.add(new Entry(i, (float) next.getYield(), userData));

            // Tracks a single range over both series; for example, a benchmark of 0.02 and a yield
            // of -0.01 on the same day give a minimum of -0.01.
            minValue = Math.min(Math.min(minValue, next.getBenchmark()), next.getYield());
            maxValue = Math.max(Math.max(maxValue, next.getBenchmark()), next.getYield());
        }

        String[] names = { yieldInfoList.getBenchmarkName(), yieldName };
        int[] colors = { ContextCompat.getColor(getActivity(), R.color._4b8dff),
                ContextCompat.getColor(getActivity(), R.color._d0186b) };
        Drawable[] filledDrawables = { ContextCompat.getDrawable(getActivity(), R.drawable.bg_zntg_chart_change_blue),
                ContextCompat.getDrawable(getActivity(), R.drawable.bg_zntg_chart_change_purple) };
        Drawable[] highlightDrawables = {
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_yield_line_chart_legend_one),
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_yield_line_chart_legend_two)
        };
        // Styles the two series identically apart from name, line color, fill and highlight
        // drawable, which are picked by the series' index.
        for (int i = 0, size = groups.size(); i < size; i++) {
            LineDataSet set = new LineDataSet(groups.get(i), names[i]);
            set.setLineWidth(0.5f);
            set.setDrawCircles(false);
            set.setColor(colors[i]);
            set.setDrawFilled(true);
            set.setDrawValues(false);
            set.setFillDrawable(filledDrawables[i]);
            // Fills down to the lower of the series' own minimum and the chart's axis minimum, so
            // the fill never stops above the axis floor set below.
            set.setFillFormatter(new FillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
                }
            });
            set.setHighLightColor(ContextCompat.getColor(getActivity(), R.color._adb1b8));
            set.setJustDrawBelow(true);
            set.setHighlightDrawble(highlightDrawables[i]);
            dataSets.add(set);
        }

        // Fill x-axis to 7
        int len = xValues.size();
        // Padding labels continue one day at a time after the last sorted date; with 3 points,
        // labels for the next 4 days are added to make 7 slots, while the lines still end at index
        // 2.
        long endDate = yields.get(yields.size() - 1).getDate();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDate);
        for (int i = len; i < 7; i++) {
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date date = endCalendar.getTime();
            xValues.add(displayFormatter.format(date));
        }

        chart.getXAxis().setValueFormatter(new LabelAxisFormatter(xValues));
        // The x range runs from just left of index 0 to half a slot past the label count, for
        // example -0.1 to 7.5 with 7 labels.
        chart.getXAxis().setAxisMinValue(-0.1f);
        chart.getXAxis().setAxisMaxValue(((float) xValues.size()) + 0.5f);

        // Pads the combined range by 0.01 on each side; for example, values from 0.02 to 0.15 give
        // a y axis from 0.01 to 0.16.
        chart.getAxisLeft().setAxisMinValue((float) (minValue - 0.01));
        chart.getAxisLeft().setAxisMaxValue((float) (maxValue + 0.01));
        // setData follows the axis limits, and invalidate then redraws the chart with both in
        // place.
        chart.setData(new LineData(dataSets));
        chart.invalidate();
    }

    /**
     * A null or empty id never matches, so callbacks carrying one are dropped. Otherwise all four
     * values must equal the current fields; for example, a 30-day answer that arrives after update
     * switched days to 90 is ignored.
     */
    private boolean matchesRequest(String strategyId, int strategyType, int days, int isTemplate) {
        return !TextUtils.isEmpty(strategyId) && strategyId.equals(this.strategyId) &&
                strategyType == this.strategyType && this.days == days && this.isTemplate == isTemplate;
    }

    /**
     * Sets the fixed look and interaction once, before any data arrives. Touch and drag stay on
     * while scaling and double-tap zoom are off, and the right axis and built-in legend are hidden
     * because showYield fills the layout's two legend TextViews instead.
     */
    private void configureChart() {
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setExtraTopOffset(5f);
        chart.setDescription("");
        chart.setNoDataText("");

        YieldMarkerView marker = new YieldMarkerView(getActivity());
        // Set the marker to the chart
        marker.setChart(chart);
        chart.setMarkerView(marker);

        int borderColor = ContextCompat.getColor(getActivity(), R.color._253451);
        int textColor = ContextCompat.getColor(getActivity(), R.color._6a788f);

        // Configure the x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(borderColor);
        xAxis.setTextColor(textColor);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(5);

        // Configure the left y axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new CachedValueFormatter());
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The true flag forces exactly five evenly spaced labels between the limits that
        // renderChart sets.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(textColor);
        leftAxis.setTextSize(11f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(borderColor);
        leftAxis.setGridLineWidth(1f);

        // Disable the right axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Disable legend
        chart.getLegend().setEnabled(false);
    }

    @Override
    protected void onReceiveArguments(Bundle arguments) {
        super.onReceiveArguments(arguments);
        strategyId = arguments.getString("strategyId");
        strategyType = arguments.getInt("strategyType");
        days = arguments.getInt("days");
        isTemplate = arguments.getInt("isTemplate");
        title = arguments.getString("title");
    }

    @Override
    public void showNoHistory(String strategyId, int strategyType, int days, int isTemplate) {
        if (matchesRequest(strategyId, strategyType, days, isTemplate)) {
            loadingPage.showEmptyRes(R.string.zntg_no_history_profit);
        }
    }

    @Override
    public void showYield(String strategyId, int strategyType, int days, int isTemplate, YieldInfoList yield) {
        if (matchesRequest(strategyId, strategyType, days, isTemplate)) {
            legendOneView.setText(yield.getBenchmarkName());
            legendTwoView.setText(getString(R.string.strategy_yield));
            renderChart(yield);
            loadingPage.showContent();
        }
    }

    @Override
    public void showLoading() {
        loadingPage.showLoading();
    }

    @Override
    public void showError(String strategyId, int strategyType, int days, int isTemplate, String error) {
        if (matchesRequest(strategyId, strategyType, days, isTemplate)) {
            loadingPage.showError(error);
        }
    }

    /**
     * Shows the presenter's text as an empty state rather than as an error.
     */
    @Override
    public void showMessage(String strategyId, int strategyType, int days, int isTemplate, String message) {
        if (matchesRequest(strategyId, strategyType, days, isTemplate)) {
            loadingPage.showEmpty(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_zntg_load_data_small, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // StatusView wraps the root and holds the chart layout as its content, so the content
        // views are looked up through it rather than through the root view.
        loadingPage = new StatusView((FrameLayout) view);
        loadingPage.setContentLayout(R.layout.custom_zntg_yield_chart);
        loadingPage.setMode(2);
        TextView titleView = (TextView) loadingPage.findContentView(R.id.tv_chart_title);
        legendOneView = (TextView) loadingPage.findContentView(R.id.tv_line_chart_legend_one);
        legendTwoView = (TextView) loadingPage.findContentView(R.id.tv_line_chart_legend_two);
        chart = (LineChart) loadingPage.findContentView(R.id.line_chart);
        // Configured before the first load below is started.
        configureChart();

        // Retry reads the fields when it runs, so after an update it retries the newest
        // parameters.
        loadingPage.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadYieldData(getActivity(), strategyId, strategyType, days, isTemplate);
            }
        });

        titleView.setText(title);
        // The presenter is created only after every view exists, and the first load then starts
        // with the argument values.
        presenter = new YieldChartPresenter(this);
        presenter.loadYieldData(getActivity(), strategyId, strategyType, days, isTemplate);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof StrategyArgs) {
            StrategyArgs strategyArgs = (StrategyArgs) data;
            this.strategyId = strategyArgs.strategyId;
            this.strategyType = strategyArgs.strategyType;
            this.days = strategyArgs.days;
            this.isTemplate = strategyArgs.isTemplate;
            chart.clear();
            presenter.loadYieldData(getActivity(), strategyId, strategyType, days, isTemplate);
        }
    }

    /**
     * Carries new request parameters through update; it has no setters, and the enclosing fragment
     * reads its private fields directly.
     */
    public static class StrategyArgs {

        private String strategyId;
        private int strategyType;
        private int days;
        private int isTemplate;

        public StrategyArgs(String strategyId, int strategyType, int days, int isTemplate) {
            this.strategyId = strategyId;
            this.strategyType = strategyType;
            this.days = days;
            this.isTemplate = isTemplate;
        }
    }
}
