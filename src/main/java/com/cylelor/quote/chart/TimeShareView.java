/*
 * Draws a single-session time-share chart: the price line, an optional average overlay line,
 * volume, axis time labels and a touch-driven cross line. The data comes from a
 * TimeSharePresenterImpl created in initConfig. The request and update methods forward packets to
 * the presenter on the UI thread, and drawPriceContent renders its TimeShareData. Index and x are
 * mapped through presenter.getPointCount() - 1 gaps, so a partial session fills only part of the
 * width. drawOverlay rebuilds an AxisLabels object from the presenter's TrendData on every call to
 * place grid lines, ticks and boundary time labels.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.quote.chart.model.TimePoint;
import com.cylelor.quote.chart.model.TimeShareData;
import com.cylelor.quote.chart.model.TrendData;
import com.cylelor.quote.chart.model.TrendPoint;
import com.cylelor.quote.chart.presenter.TimeSharePresenter;
import com.cylelor.quote.chart.presenter.TimeSharePresenterImpl;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.MinutePacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

public class TimeShareView extends BaseTrendView implements TimeShareDelegate {

    private TimeSharePresenter presenter;

    public TimeShareView(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        presenter = new TimeSharePresenterImpl(this);
    }

    @Override
    public void reset() {
        super.reset();
        hideCrossLine();
        presenter.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Draws dashed horizontal lines at each inner row boundary except the second. That one is
     * drawn only when flag is true, in a separate theme colour. Example: rows 4 and height 200
     * give lines at top+50 and top+150, plus top+100 when flag is set. The paint's path effect and
     * colour are put back afterwards.
     */
    @Override
    public void drawDashedGrid(Canvas canvas, RectF rect, int rows, Paint paint, Boolean flag) {
        PathEffect effects = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path path = new Path();
        float rowHeight = rect.height() / rows;
        for (int i = 1; i < rows; i++) {
            if (i == 2) {
                continue;
            }
            path.moveTo(rect.left, rect.top + i * rowHeight);
            path.lineTo(rect.right, rect.top + i * rowHeight);
        }
        canvas.drawPath(path, paint);
        if (flag) {
            int color = paint.getColor();
            Path path2 = new Path();
            path2.moveTo(rect.left, rect.top + 2f * rowHeight);
            path2.lineTo(rect.right, rect.top + 2f * rowHeight);
            paint.setColor(ResourceManager.getColorValue("clearStockActivityvXuanze"));
            canvas.drawPath(path2, paint);
            paint.setColor(color);
        }
        paint.setPathEffect(effects);
    }

    /**
     * Labels the price axis relative to the previous close, using the inherited paint field: the
     * previous close in the middle, the maximum at the top and the minimum at the bottom. plotLine
     * adds the two quarter-height midpoint prices, and drawChartContent passes false. A zero
     * previous close shows "--" for that label and for every percentage.
     */
    protected void drawPriceInfo(Canvas canvas, boolean plotLine) {

        TimeShareData data = presenter.getData();
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.smallTextSize);
        int height = getTextHeight(paint);

        // 中点：前收
        float preClose = data.getPreClose();
        drawPercentLabel(canvas, preClose == 0 ? "--" : presenter.formatPrice(preClose), false, height, priceRect.top
                + (priceRect.height() + height / 2) / 2, paint);

        // 上中点：上限/均线
        double ratio = (data.getMaxPrice() - data.getPreClose()) / data.getPreClose();
        String percent = preClose == 0 ? "--" : "+"
                + ButtonStyler.formatPercent(ratio);
        drawUpLabels(canvas, presenter.formatPrice(data.getMaxPrice()), percent,
                height, priceRect.top + height - borderGap * 4, paint);
        if (plotLine) {
            drawUpLabels(canvas, presenter.formatPrice((data.getMaxPrice() + data.getPreClose()) / 2), preClose == 0 ? "--"
                    : ButtonStyler.formatPercent(ratio / 2), height, priceRect.top
                    + priceRect.height() / 4 + height / 2, paint);
        }

        //下中点：下限/均线
        ratio = (data.getMinPrice() - data.getPreClose()) / data.getPreClose();
        percent = preClose == 0 ? "--" : ButtonStyler
                .formatPercent(ratio);
        drawDownLabels(canvas, presenter.formatPrice(data.getMinPrice()), percent,
                height, priceRect.bottom - 3f, paint);
        if (plotLine) {
            drawDownLabels(canvas, presenter.formatPrice((data
                    .getMinPrice() + data.getPreClose()) / 2), preClose == 0 ? "--" : ButtonStyler.formatPercent(ratio / 2), height,
                    priceRect.bottom - priceRect.height() / 4 + height / 2, paint);
        }
    }

    /**
     * Maps touch x linearly over the full price width onto pointCount - 1 gaps, then clamps to the
     * last point actually present. Example: point count 241, width 480 and x 240 px from the left
     * edge give 120, which becomes 49 if only 50 points exist. An x left of the area keeps 0.
     */
    @Override
    public int getIndexAt(float x, float y) {
        int maxCount = 0;
        int result = 0;
        RectF rect = priceRect;
        if (rect == null) {
            return 0;
        }
        // With no points maxCount stays 0, so every touch resolves to index 0.
        if (presenter.getData().getPoints().size() > 0) {
            maxCount = presenter.getData().getPoints().size() - 1;
        } else {
            maxCount = 0;
        }
        if (x <= rect.right && x >= rect.left) {
            int divisor = presenter.getPointCount() - 1;
            float chartWidth = rect.width();
            float relativeX = x - rect.left;
            result = (int) (divisor * relativeX / chartWidth);
        }
        if (x >= rect.right || result > maxCount) {
            result = maxCount;
        }
        return result;
    }

    @Override
    public void onLongPress(float x, float y) {
        final int index = getIndexAt(x, y);
        onIndexChanged(index);
    }

    @Override
    public void onCrossLineHide() {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onCrossLineHide();
            }
        });
        if (crossLineListener != null) {
            crossLineListener.onCrossLineHidden();
        }
    }

    @Override
    public void onIndexChanged(final int index) {
        // The presenter update is queued on the UI thread, but the listener is notified straight
        // away, before that update runs.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onIndexChanged(index);
            }
        });
        if (crossLineListener != null) {
            crossLineListener.onCrossLineShown();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint) {
        // With fewer than two trend points the labels object is empty, so no label lines, ticks or
        // time labels are added.
        AxisLabels axisLabels = init();

        drawMainGrid(canvas, axisLabels, paint);

        drawSubGrid(canvas, axisLabels, paint);

        drawTimeLabels(canvas, axisLabels, paint);
    }

    private void drawMainGrid(Canvas canvas, AxisLabels axisLabels, Paint paint) {
        drawAxisGrid(canvas, priceRect, axisLabels, paint);
    }

    private void drawSubGrid(Canvas canvas, AxisLabels axisLabels, Paint paint) {
        drawAxisGrid(canvas, volumeRect, axisLabels, paint);
    }

    /**
     * Dashed lines go at the inner label positions first, then at every tick position between
     * them.
     */
    private void drawAxisGrid(Canvas canvas, RectF rect, AxisLabels axisLabels, Paint paint) {
        drawVerticalLines(canvas, rect, axisLabels, paint);
        List<Integer> dashedXs = axisLabels.getTicks();
        drawDashedVerticalLines(canvas, rect, dashedXs, paint);
    }

    // 只在中间的标签位置绘制虚线，首尾不绘制
    private void drawVerticalLines(Canvas canvas, RectF rect, AxisLabels axisLabels, Paint paint) {
        PathEffect effects = paint.getPathEffect();
        List<Integer> xs = axisLabels.getXs();
        for (int i = 0; i < xs.size(); i++) {
            Integer x = xs.get(i);
            if (i != 0 && i != xs.size() - 1) {
                paint.setPathEffect(dashEffect);
                Path path = new Path();
                path.moveTo(x, rect.top);
                path.lineTo(x, rect.bottom);
                canvas.drawPath(path, paint);
                paint.setPathEffect(effects);
            }
        }
    }

    /**
     * The first label is left-aligned and the last right-aligned so both stay inside the view; the
     * middle ones are centred on their boundary.
     */
    private void drawTimeLabels(Canvas canvas, AxisLabels axisLabels, Paint paint) {
        paint.setColor(ResourceManager.getColorValue("fenshiTradeTimeColor"));
        paint.setTextSize(smallTextSize);
        paint.setStrokeWidth(0);
        paint.setTypeface(customTypeface);
        paint.setAntiAlias(true);
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        List<Integer> xs = axisLabels.getXs();
        for (int i = 0; i < xs.size(); i++) {
            int x = xs.get(i);
            if (i == 0) {
                drawTimeLabel(canvas, axisLabels.getLabel(x), Paint.Align.LEFT, x, paint);
            } else if (xs.size() - 1 == i) {
                drawTimeLabel(canvas, axisLabels.getLabel(x), Paint.Align.RIGHT, x, paint);
            } else {
                drawTimeLabel(canvas, axisLabels.getLabel(x), Paint.Align.CENTER, x, paint);
            }
        }
        // 叠加线名称绘制在最后两个时间标签中间
        if (xs.size() >= 2 && presenter.getData().hasAverage()) {
            // Example: the last two labels at 600 and 1000 put the overlay name at 800, in the
            // same theme colour that drawPolyline uses for the average line.
            int lastX = xs.get(xs.size() - 1);
            int centerX = (xs.get(xs.size() - 2) + lastX) / 2;
            paint.setColor(ThemeManager.getInstance().getColor(ColorKey.TREND_OVERLAY_LINE_COLOR));
            drawTimeLabel(canvas, presenter.getData().getOverlayName(), Paint.Align.CENTER, centerX, paint);
        }
        paint.setStyle(style);
    }

    /**
     * Each TrendPoint is one session segment. The view width is spread over getMinuteCount() - 1
     * gaps, and startX moves by span - 1 gaps in integer arithmetic, so width 1000, span 121 and
     * 240 gaps move it 500. Segments A–B and C–D give "A" at 0, "B|C" at their shared boundary and
     * "D" at getWidth(). Positions are in view coordinates, not priceRect coordinates.
     */
    private AxisLabels init() {
        TrendData data = presenter.getTrendData();
        AxisLabels result = new AxisLabels();
        if (data == null || data.getPoints() == null || data.getPoints().size() <= 1) {
            return result;
        }
        List<TrendPoint> points = data.getPoints();
        int divisor = data.getMinuteCount() - 1;
        int width = getWidth();
        // Tick spacing in pixels is getTotalSlots() gaps of the minute scale.
        double segmentWidth = (double) (TrendPoint.getTotalSlots() * width) / divisor;

        int startX = 0;
        String endLabels = "";
        for (int i = 0; i < points.size(); i++) {
            TrendPoint point = points.get(i);

            addPositions(segmentWidth, point, startX, result);

            if (i == 0) {
                result.addLabel(startX, point.getStartLabel());
                endLabels += point.getEndLabel() + "|";
            } else if (i == points.size() - 1) {
                endLabels += point.getStartLabel();
                result.addLabel(startX, endLabels);
                result.addLabel(getWidth(), point.getEndLabel());
            } else {
                result.addLabel(startX, endLabels + point.getStartLabel());
                endLabels = point.getEndLabel() + "|";
            }

            startX += width * (point.getSpan() - 1) / divisor;
        }

        return result;
    }

    /**
     * Adds count ticks, each segmentWidth after the last, truncating to int at every step; startX
     * is a local copy, so the caller's value does not move. Example: start 0, width 62.5 and count
     * 3 give 62, 124 and 186.
     */
    private void addPositions(double segmentWidth, TrendPoint point, int startX, AxisLabels axisLabels) {
        int count = point.getCount();
        while (count > 0) {
            startX = (int) (startX + segmentWidth);
            axisLabels.addTick(startX);
            count--;
        }
    }

    @Override
    public void drawPriceContent(Canvas canvas, Paint paint) {
        if (presenter.hasData()) {
            TimeShareData data = presenter.getData();
            // One segment count is shared by the price line, the average line and the cross line,
            // so all three use the same x scale.
            int segments = presenter.getPointCount() - 1;
            drawChartContent(canvas, data, segments);
            if (data.getCrossLine() != null) {
                drawCurrentPoint(canvas, data, segments, paint);
            } else {
                drawLastPoint(canvas, data);
            }
        }
    }

    /**
     * Reports the final point with position -1 instead of an index, and draws its volume label.
     */
    private void drawLastPoint(Canvas canvas, TimeShareData data) {
        if (data.getPoints().size() > 0) {
            TimePoint lastPoint = data.getPoints().get(data.getPoints().size() - 1);
            int position = -1;

            drawVolumeLabel(canvas, lastPoint, paint);

            if (crossLineListener != null) {
                crossLineListener.onCrossLineMoved(new CrossLineInfo(lastPoint, position, data.getPreClose(), presenter.getPrecision()));
            }
        }
    }

    private void drawChartContent(Canvas canvas, TimeShareData data, int segments) {
        // 绘制折线
        drawTrend(canvas, data, segments);
        drawPriceInfo(canvas, false);
        drawVolumeText(canvas, data.getTotalVolume(), paint);
    }

    private void drawTrend(Canvas canvas, TimeShareData data, int segments) {
        if (data != null && data.getPoints().size() > 0) {
            List<TimePoint> points = data.getPoints();
            boolean isTrading = data.isTrading();
            long totalVolume = data.getTotalVolume();
            float preClose = data.getPreClose();

            // Both ends are inset by 2 * amountLineWidth; drawCurrentPoint uses the same inset so
            // the cross line lands on the drawn line.
            drawTrendLines(canvas, priceRect.left + 2 * amountLineWidth, priceRect.right - 2 * amountLineWidth, segments, points,
                    isTrading, totalVolume, preClose, data.getMaxPrice(), data.getPriceRange(), paint, true);

            // The average line is scaled by its own avgMax and avgRange, not by the price range.
            if (data.hasAverage() && data.getAvgPoints().size() > 0) {
                drawPolyline(canvas, priceRect.left + 2 * amountLineWidth, priceRect.right - 2 * amountLineWidth, segments,
                        data.getAvgPoints(), data.getAvgMax(), data.getAvgRange(), paint);
            }
        }
    }

    /**
     * Point i sits at left + i*width/segments, and y runs from maximum at the top of the price
     * area to maximum - range at its bottom. Example: left 10, right 490, segments 240 and i 120
     * give x 250. Maximum 12, range 4 and price 11 sit a quarter of the way down.
     */
    protected void drawPolyline(Canvas canvas, float left, float right, int segments, List<TimePoint> points, double maximum,
                                double range, Paint paint) {
        if (points != null && points.size() > 0) {
            float width = right - left;

            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                TimePoint point = points.get(i);
                double ratio = (maximum - point.getPrice()) / range;

                float x = i * width / segments + left;
                float y = (float) (ratio * priceRect.height() + priceRect.top);

                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true);
            paint.setColor(ThemeManager.getInstance().getColor(ColorKey.TREND_OVERLAY_LINE_COLOR));

            canvas.drawPath(path, paint);
        }
    }

    /**
     * The usable width is priceRect.width() - 4*amountLineWidth, the span between the trend
     * insets. Example: left 0, width 484 and amountLineWidth 1 start at 2 with span 480, so
     * position 120 of 240 segments gives x 242.
     */
    private void drawCurrentPoint(Canvas canvas, TimeShareData data, int segments, Paint paint) {
        CrossLineInfo info = data.getCrossLine();
        float x = priceRect.left + 2 * amountLineWidth;
        if (info != null) {
            x += info.getPosition() * (priceRect.width() - 4 * amountLineWidth) / segments;
            float y = priceRect.top + (float) ((data.getMaxPrice() - info.getPrice()) / data
                    .getPriceRange()) * priceRect.height();

            drawFocusCircle(canvas, x, y, paint);

            drawCrossLine(canvas, x, y, info, paint);

            // draw marginal labels: price / change / time label
            drawTimeCrossLabel(canvas, x, y, info, paint);

            if (crossLineListener != null) {
                crossLineListener.onCrossLineMoved(info);
            }
        }
    }

    @Override
    public boolean isCrossLineShown() {
        return presenter.getData().getCrossLine() != null;
    }

    /**
     * Focus is cleared before the presenter switches stock, and invalidate then schedules a
     * redraw.
     */
    public void setStock(StockInfo2 stock) {
        invalidateFocus();
        presenter.setStock(stock);
        invalidate();
    }

    /**
     * Posting means the presenter gets the packet on the view's UI thread, whatever thread calls
     * this.
     */
    public void requestTrend(final TrendPacket request, final StockInfo2 stock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.requestTrend(request, stock);
            }
        });
    }

    public void updateTrend(final TrendPacket request, final StockInfo2 stock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.updateTrend(request, stock);
            }
        });
    }

    public void requestMinute(final MinutePacket request, final StockInfo2 stock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.requestMinute(request, stock);
            }
        });
    }

    public void requestQuote(final PushData push, final CodeInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.requestQuote(push, info);
            }
        });
    }

    private void invalidateFocus() {
        presenter.clearFocus();
    }

    /**
     * xs keeps label positions in insertion order, labels maps each x to its text, and tickXs
     * holds tick positions. A repeated x appears twice in xs, but the SparseArray keeps only the
     * last label for it.
     */
    public class AxisLabels {
        private List<Integer> xs;
        private List<Integer> tickXs;
        private SparseArray<String> labels;

        public AxisLabels() {
            xs = new ArrayList<Integer>();
            tickXs = new ArrayList<Integer>();
            labels = new SparseArray<String>();
        }

        public List<Integer> getXs() {
            return xs;
        }

        public void addTick(Integer tick) {
            tickXs.add(tick);
        }

        public void addLabel(Integer x, String label) {
            this.xs.add(x);
            this.labels.put(x, label);
        }

        public String getLabel(Integer x) {
            return labels.get(x);
        }

        public List<Integer> getTicks() {
            return tickXs;
        }
    }

}
