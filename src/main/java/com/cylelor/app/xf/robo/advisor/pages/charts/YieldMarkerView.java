/*
 * Shows a marker over a line chart with the highlighted point's date, benchmark value and named
 * yield. refreshContent fills the three text views from the YieldLineChartItem attached to the
 * entry. getOffsetForDrawingAtPoint places the marker beside the point. setChart must be called
 * before any positioning, because both offset calculations read the chart's size.
 */
package com.cylelor.app.xf.robo.advisor.pages.charts;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.pages.entries.YieldLineChartItem;
import com.cylelor.app.xm.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.NewMarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class YieldMarkerView extends NewMarkerView {

    private static final String TAG = YieldMarkerView.class.getSimpleName();
    private LineChart chart;
    private TextView dateView;
    private TextView yieldOneView;
    private TextView yieldTwoView;
    private int offsetPadding = 0;

    private void initOffsetPadding() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Converts 5 dp to pixels using integer arithmetic. At 480 dpi this is 5*480/160 = 15 px;
        // at 240 dpi, 1200/160 = 7.5 is truncated to 7.
        this.offsetPadding = 5 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public YieldMarkerView(Context context) {
        super(context, R.layout.custom_zntg_yield_chart_marker_view);

        this.initOffsetPadding();

        this.dateView = (TextView) this.findViewById(R.id.tv_date);
        this.yieldOneView = (TextView) this.findViewById(R.id.tv_line_one_data);
        this.yieldTwoView = (TextView) this.findViewById(R.id.tv_line_two_data);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        Log.i(TAG, "offset:" + posX + ", " + posY);
        return new MPPointF(calcOffsetX(posX), calcOffsetY(posY));
    }

    private float calcOffsetX(float posX) {
        int chartWidth = this.chart.getWidth();
        int markerViewWidth = getWidth();
        // The marker sits offsetPadding to the right of the point unless it would pass the right
        // edge, in which case it flips to the left. Example: chart width 1000, marker 300, padding
        // 15. posX 700 exceeds 685, so the offset is -315.
        return posX > chartWidth - markerViewWidth - offsetPadding ? 0 - markerViewWidth - offsetPadding : offsetPadding;
    }

    private float calcOffsetY(float posY) {
        int chartHeight = this.chart.getHeight();
        int markerViewHeight = getHeight();
        // The marker is drawn above the point. Only when posY is less than one marker height is
        // the offset 0, which places it below. A posY exactly equal to the height falls through to
        // the "above" case.
        if (posY > markerViewHeight && posY < chartHeight - markerViewHeight) {
            return 0 - markerViewHeight;
        } else if (posY < markerViewHeight) {
            return 0;
        }
        return 0 - markerViewHeight;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Log.i(TAG, "entry:" + e.getX() + ", " + e.getY());
        Log.i(TAG, "highlight:" + highlight.getX() + "," + highlight.getY() + "," + highlight.getDataSetIndex() + "," + highlight.getDataIndex());

        // Assumes the entry's data is a YieldLineChartItem. Any exception from the cast or the
        // getters is caught and logged here, not thrown.
        try {
            YieldLineChartItem item = (YieldLineChartItem)e.getData();
            this.dateView.setText(item.getDate());
            this.yieldOneView.setText(item.getBenchmarkName() + ": " + RoboAdvisorUtils.formatPercentText(item.getBenchmark()));
            this.yieldTwoView.setText(item.getName() + ": " + RoboAdvisorUtils.formatPercentText(item.getYield()));
        }catch(Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    public void setChart(LineChart chart) {
        this.chart = chart;
    }
}
