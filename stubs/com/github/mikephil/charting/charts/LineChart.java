// Stands in for MPAndroidChart's LineChart (not served on Maven Central): draws its data sets as lines
// (filled down to the fill formatter's level, through the fill drawable), the axes with their grid
// lines and formatter labels, the legend and description, and on touch the highlighted entry with its
// highlight line, highlight drawables and marker view. It does not zoom (setScaleEnabled and
// setDoubleTapToZoomEnabled only record the flags).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.NewMarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private LineData data;
    private NewMarkerView marker;
    private Highlight highlight;
    private boolean drawGridBackground = true, doubleTapToZoomEnabled = true, scaleEnabled = true;
    private boolean touchEnabled = true, dragEnabled = true;
    private float extraTopOffsetDp;
    private String description = "Description Label";
    private String noDataText = "No chart data available.";
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        axisRight.setDrawGridLines(false);
    }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setExtraTopOffset(float offsetDp) { extraTopOffsetDp = offsetDp; }
    public void setDescription(String description) { this.description = description; invalidate(); }
    public void setNoDataText(String text) { noDataText = text; invalidate(); }
    public void setMarkerView(NewMarkerView marker) { this.marker = marker; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public LineData getData() { return data; }
    public Highlight getHighlight() { return highlight; }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    @Override
    public float getYChartMin() { return yMin; }

    @Override
    public float getYChartMax() { return yMax; }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void computeBounds() {
        xMin = xAxis.min(data.getXMin());
        xMax = xAxis.max(data.getXMax());
        float dMin = data.getYMin(), dMax = data.getYMax(), space = Math.abs(dMax - dMin) * 0.1f;
        yMin = axisLeft.min(dMin - space);
        yMax = axisLeft.max(dMax + space);
        if (xMax == xMin) { xMin -= 1; xMax += 1; }
        if (yMax == yMin) { yMin -= 1; yMax += 1; }

        float left = dp(5), right = dp(5), top = dp(5) + dp(extraTopOffsetDp), bottom = dp(5);
        left += axisOffset(axisLeft);
        right += axisOffset(axisRight);
        if (xAxis.isEnabled()) {
            float h = textHeight(xAxis) + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += h; else bottom += h;
        }
        if (legend.isEnabled()) {
            bottom += dp(9) + dp(8);
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float axisOffset(YAxis axis) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        applyText(axis);
        float w = 0;
        for (float v : axis.computeEntries(yMin, yMax)) {
            w = Math.max(w, textPaint.measureText(axis.format(v)));
        }
        return w + dp(5);
    }

    private void applyText(AxisBase axis) {
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
    }

    private float textHeight(AxisBase axis) {
        applyText(axis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(dp(12));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        computeBounds();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(content);
        List<ILineDataSet> sets = data.getDataSets();
        for (ILineDataSet set : sets) {
            drawSet(canvas, set);
        }
        canvas.restoreToCount(save);
        drawHighlight(canvas);
        drawDescriptionAndLegend(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = leftSide ? content.left : content.right;
        for (float v : axis.computeEntries(yMin, yMax)) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, y, content.right, y, axis.getGridColor(), axis.getGridLineWidth());
            }
            applyText(axis);
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            textPaint.setTextAlign(leftSide == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = leftSide == outside ? edge - dp(5) : edge + dp(5);
            canvas.drawText(axis.format(v), x, y + textHeight(axis) / 3f, textPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, edge, content.top, edge, content.bottom, axis.getAxisLineColor(), axis.getAxisLineWidth());
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float h = textHeight(xAxis);
        for (float v : xAxis.computeEntries(xMin, xMax)) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), xAxis.getGridLineWidth());
            }
            String label = xAxis.format(v);
            if (label != null && label.length() > 0) {
                applyText(xAxis);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, top ? content.top - dp(4) : content.bottom + dp(2) + h * 0.8f, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = top ? content.top : content.bottom;
            line(canvas, content.left, y, content.right, y, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(px(e.getX()), py(e.getY())); else path.lineTo(px(e.getX()), py(e.getY()));
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : yMin;
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), py(fillY));
            fill.lineTo(px(set.getEntryForIndex(0).getX()), py(fillY));
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds(new Rect((int) content.left, (int) content.top, (int) content.right, (int) content.bottom));
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), paint);
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getColor());
                textPaint.setTextSize(dp(9));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - dp(6), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        if (highlight.getDataIndex() >= set.getEntryCount()) {
            return;
        }
        Entry entry = set.getEntryForIndex(highlight.getDataIndex());
        float x = px(entry.getX()), y = py(entry.getY());
        line(canvas, x, set.isJustDrawBelow() ? y : content.top, x, content.bottom, set.getHighLightColor(), 0.5f);
        for (ILineDataSet s : data.getDataSets()) {
            Drawable d = s.getHighlightDrawable();
            Entry at = entryAtX(s, entry.getX());
            if (d != null && at != null) {
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) dp(8);
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) dp(8);
                int cx = (int) px(at.getX()), cy = (int) py(at.getY());
                d.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                d.draw(canvas);
            }
        }
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            marker.measureAndLayout();
            marker.draw(canvas, x, y);
        }
    }

    private static Entry entryAtX(ILineDataSet set, float x) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        textPaint.setTextSize(dp(9));
        if (legend.isEnabled()) {
            float x = content.left, y = getHeight() - dp(5);
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
                x += dp(11);
                String label = set.getLabel() == null ? "" : set.getLabel();
                textPaint.setColor(Color.BLACK);
                canvas.drawText(label, x, y, textPaint);
                x += textPaint.measureText(label) + dp(10);
            }
        }
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(10), getHeight() - dp(10), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        int action = event.getActionMasked();
        // A touch-down or drag always moves the highlight to the nearest entry, and a touch never
        // clears it. MPAndroidChart instead clears the highlight when the already highlighted
        // entry is tapped again.
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && dragEnabled)) {
            computeBounds();
            highlight = nearest(event.getX(), event.getY());
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            invalidate();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    /** The entry whose x is closest to the touch; of several there, the one closest in y. */
    private Highlight nearest(float touchX, float touchY) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - touchX), dy = Math.abs(py(e.getY()) - touchY);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s, i);
                }
            }
        }
        return best;
    }
}
