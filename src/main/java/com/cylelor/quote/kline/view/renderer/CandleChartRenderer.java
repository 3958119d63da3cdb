/*
 * Renders the main candlestick panel's frame and annotations: a price scale, a quarter grid, start
 * and end dates, a crosshair with price and date tags, the MA or BOLL overlay and legend, and buy
 * and sell marks on daily bars. setBounds splits the given area into a title band, the chart area
 * and a bottom date band, and every other method draws into one of these. Prices become pixels
 * through scaleMatrix and translateMatrix, set by updateScale so that a price's offset from the
 * high maps to its y. textPaint is shared and changed by most methods, so each one sets the size,
 * color and alignment it needs before drawing. The crosshair's date tag reports the focused bar's
 * date to an optional CounterDateWatcher.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.quote.counter.view.CounterDateWatcher;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.DateFormatter;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.model.salepoint.SalePointSettings;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.renderer.zhibiao.BollRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.MaRenderer;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Set;

public class CandleChartRenderer extends BaseRenderer {

    private static final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    private static final Typeface appTypeface = FontManager.getInstance().getTypeface();
    /**
     * Height of the legend band above chartBounds; bottomHeight is the height of the date band
     * below it.
     */
    private float titleHeight;

    /**
     * Inner padding of the crosshair tags and offset of the axis and legend text; LabelMeasure
     * also reads it.
     */
    protected float textPadding;

    private float titleTextSize;
    private float leftPriceTextSize;
    private float dateTextSize;
    private float bottomHeight;
    private int focusRadius;

    /**
     * Y positions of the three inner grid lines, recomputed on every drawOverlay call.
     */
    private float[] gridYs = new float[3];

    private RectF titleBounds = new RectF();

    private RectF chartBounds = new RectF();

    private RectF dateBounds = new RectF();

    private Matrix scaleMatrix = new Matrix();

    private Matrix translateMatrix = new Matrix();

    /**
     * Shared text paint; each method that draws with it resets its size, color or alignment first.
     */
    private Paint textPaint;

    /**
     * Fill color behind the crosshair price and date tags.
     */
    private Paint crossLinePaint;

    private MaRenderer maRenderer;

    private BollRenderer bollRenderer;

    /**
     * Centre-aligned so buy and sell text is centred on the bar's x.
     */
    private Paint salePointPaint;
    private float salePointTextSize;

    private float salePointRectWidth;

    private float salePointMargin;

    private float rightTextSize;

    private int borderWidth;

    /**
     * Optional; when set, drawDateLabel passes it the focused bar's date.
     */
    private CounterDateWatcher crossListener;

    public CandleChartRenderer(Context context) {
        initDimensions(context);
    }

    /**
     * Reads every pixel size from resources before the paints are built, because initPaints and
     * initSalePointPaint use those sizes.
     */
    private void initDimensions(Context context) {
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_chart_title_height);
        bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_chart_bottom_height);
        focusRadius = context.getResources().getDimensionPixelSize(
                R.dimen.fenshi_focus_point_radius);
        textPadding = context.getResources().getDimensionPixelSize(R.dimen.kline_textbox_padding);
        salePointTextSize = context.getResources().getDimensionPixelSize(R.dimen.kline_sale_point_text_size);
        salePointRectWidth = context.getResources().getDimensionPixelSize(R.dimen.kline_sale_point_rect_width);
        salePointMargin = context.getResources().getDimensionPixelSize(R.dimen.kline_sale_point_margin);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshi_distance_border_width);
        initPaints(context);
        initSalePointPaint();

        maRenderer = new MaRenderer();

        bollRenderer = new BollRenderer();
    }

    private void initPaints(Context context) {
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_title_text_size);
        leftPriceTextSize = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_left_price_text_size);

        rightTextSize = context.getResources().getDimensionPixelSize(R.dimen.counter_right_text_size);
        dateTextSize = context.getResources().getDimensionPixelSize(R.dimen.kline_candle_date_text_size);

        textPaint = new Paint();
        textPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.FG_MA5));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(titleTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(appTypeface);

        crossLinePaint = new Paint();
        crossLinePaint.setTextSize(leftPriceTextSize);
        crossLinePaint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_COLOR));
        crossLinePaint.setStyle(Paint.Style.FILL);
        crossLinePaint.setStrokeWidth(0.0f);

    }

    private void initSalePointPaint() {
        salePointPaint = new Paint();
        salePointPaint.setAntiAlias(true);
        salePointPaint.setStyle(Paint.Style.FILL);
        salePointPaint.setTextSize(salePointTextSize);
        salePointPaint.setTextAlign(Paint.Align.CENTER);
        salePointPaint.setTypeface(FontManager.getInstance().getTypeface());
    }

    public RectF getChartBounds() {
        return chartBounds;
    }

    /**
     * Maps a price offset from the high to a y pixel: scale by chartBounds.height()/diff, then
     * shift by chartBounds.top. With height 200, top 50 and diff 10, an offset of 5 maps to y 150.
     */
    public void updateScale(double diff) {
        translateMatrix.reset();
        translateMatrix.setTranslate(0, chartBounds.top);
        scaleMatrix.reset();
        scaleMatrix.setScale(1, (float) (chartBounds.height() / diff));
    }

    /**
     * Leaves the caller's paint in FILL style with anti-aliasing on.
     */
    private void drawFocusDot(float focusX, float focusY, Canvas canvas, Paint style) {
        // fill
        style.setAntiAlias(true);
        style.setStyle(Paint.Style.FILL);
        canvas.drawCircle(focusX, focusY, focusRadius, style);
    }

    /**
     * 价格标签
     */
    private void drawPriceLabel(float focusX, float focusY, Canvas canvas,
                                String labelText) {
        // calc the label point
        textPaint.setTextSize(leftPriceTextSize);
        // The tag height is the font height plus one padding; its width is the text width plus two
        // paddings.
        LabelMeasure labelMeasure = new LabelMeasure(labelText, textPaint);

        // The tag is centred on focusY, then clamped to the top and then to the bottom of the
        // chart area, keeping its full height.
        float top = focusY - labelMeasure.getHeight() / 2;
        if (top < chartBounds.top) {
            top = chartBounds.top;
        }
        float bottom = top + labelMeasure.getHeight();
        if (bottom > chartBounds.bottom) {
            bottom = chartBounds.bottom;
            top = bottom - labelMeasure.getHeight();
        }

        float left = chartBounds.left;
        float right = left + labelMeasure.getWidth();
        // The tag sits on the side away from the focus: at the right edge when the focus is in the
        // left half, at the left edge otherwise.
        if (focusX < chartBounds.left + chartBounds.width() / 2) {
            right = chartBounds.right;
            left = right - labelMeasure.getWidth();
        }

        RectF labelRect = new RectF(left, top, right, bottom);
        canvas.drawRect(labelRect, crossLinePaint);

        textPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_CHAR_COLOR));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = labelRect.left + textPadding;
        // The baseline sits a quarter of the tag height above its bottom.
        float y = labelRect.bottom - labelMeasure.getHeight() / 4;
        canvas.drawText(labelText, x, y, textPaint);
    }

    /**
     * 日期标签
     */
    private void drawDateLabel(float focusX, Canvas canvas, KBar kBar) {

        String focusDate = DateFormatter.format(kBar.getDate());
        focusDate = ButtonStyler.formatDate(focusDate);
        textPaint.setTextSize(dateTextSize);
        // calc the label point
        float labelWidth = textPaint.measureText(focusDate) + textPadding * 2;
        // The tag is centred on focusX, then clamped to the left and then the right of the date
        // band. Because the right check runs last, a tag wider than the band aligns to the right.
        // For example focusX 10, width 80 and left 0 give a tag from 0 to 80.
        float labelLeft = focusX - labelWidth / 2;
        float labelRight = focusX + labelWidth / 2;
        if (labelLeft < dateBounds.left) {
            labelLeft = dateBounds.left;
            labelRight = labelLeft + labelWidth;
        }
        if (labelRight > dateBounds.right) {
            labelRight = dateBounds.right;
            labelLeft = labelRight - labelWidth;
        }
        RectF labelRect = new RectF(labelLeft, dateBounds.top, labelRight, dateBounds.bottom);

        canvas.drawRect(labelRect, crossLinePaint);
        textPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.CROSS_LINE_CHAR_COLOR));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = labelRect.left + textPadding;
        float y = labelRect.bottom - labelRect.height() / 4;
        canvas.drawText(focusDate, x, y, textPaint);
        // Passes the bar's date with fixed 0, 0 and true for the other arguments.
        if (crossListener != null) {
            crossListener.update(kBar.getDate(), 0, 0, true);
        }
    }

    /**
     * 十字线组件
     */
    public void drawCrosshair(float focusX, float focusY, double high, double low, Canvas canvas,
                              Paint style, KBar kBar, DecimalFormat resultFormat) {
        // 如果在边界线外绘制，矫正到范围内
        if(focusY >= chartBounds.bottom) {
            focusY = chartBounds.bottom;
        } else if(focusY <= chartBounds.top) {
            focusY = chartBounds.top;
        }
        // 绘制两根十字线
        float[] crossLines = new float[]{chartBounds.left, focusY,
                chartBounds.right, focusY, focusX, chartBounds.top, focusX,
                chartBounds.bottom};
        canvas.drawLines(crossLines, style);

        // 给交点画一个点
        float verticalY = crossLines[1];
        drawFocusDot(focusX, verticalY, canvas, style);

        // 计算点对应的价格
        float vPercent = (chartBounds.bottom - focusY) / chartBounds.height();
        double value = vPercent * (high - low) + low;
        String labelText = resultFormat.format(value);
        drawPriceLabel(focusX, verticalY, canvas, labelText);
        drawDateLabel(focusX, canvas, kBar);
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom) {
        // Bands stack from top to bottom: the title band of titleHeight, the chart area, then the
        // date band of bottomHeight.
        titleBounds.set(left, top, right, top + titleHeight);
        chartBounds.set(left, titleBounds.bottom, right, bottom - bottomHeight);
        dateBounds.set(left, chartBounds.bottom, right, bottom);
    }

    @Override
    public void draw(Canvas canvas, Paint style) {
        // 加上边框
        canvas.drawLine(chartBounds.left, chartBounds.top, chartBounds.right, chartBounds.top, style);
        canvas.drawLine(chartBounds.left, chartBounds.bottom, chartBounds.right, chartBounds.bottom, style);
        float circleHeight = style.getStrokeWidth();
        canvas.drawLine(chartBounds.left, chartBounds.top, chartBounds.left, chartBounds.bottom, style);
        // The right edge is moved in by the stroke width so it stays inside chartBounds.
        canvas.drawLine(chartBounds.right - circleHeight, chartBounds.top, chartBounds.right - circleHeight, chartBounds.bottom, style);
    }

    /**
     * Writes five prices at the quarter lines, from the high at the top to the low at the bottom.
     * High 20 and low 10 give 20, 17.5, 15, 12.5 and 10, formatted by resultFormat. Only the color
     * is restored afterwards, not the size or alignment.
     */
    public void drawPriceAxis(Canvas canvas, DecimalFormat resultFormat, double high, double low) {
        int initColor = textPaint.getColor();
        textPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.LEFT_DATA_COLOR));
        textPaint.setTextSize(rightTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        String text0 = resultFormat.format( high);
        String text1 = resultFormat.format(low);
        String text3 = resultFormat.format((high + low) / 2);
        String text4 = resultFormat.format((3 * high + low) / 4);
        String text5 = resultFormat.format((3 * low + high ) / 4);

        float fontOffset = ChartPaintUtils.getFontHeight(textPaint);

        // The top baseline sits one font height below the top, raised by four border widths; the
        // bottom label sits 5 px above chartBounds.bottom.
        canvas.drawText(text0, chartBounds.left + borderWidth * 2, chartBounds.top + fontOffset + -4 * borderWidth, textPaint);//最高点
        canvas.drawText(text4, chartBounds.left + borderWidth * 2, chartBounds.top + chartBounds.height() / 4 + fontOffset / 2, textPaint);
        canvas.drawText(text3, chartBounds.left + borderWidth * 2, chartBounds.top + chartBounds.height() / 2 + fontOffset / 2, textPaint);
        canvas.drawText(text5, chartBounds.left + borderWidth * 2, chartBounds.top + chartBounds.height() * 3 / 4 + fontOffset / 2, textPaint);
        canvas.drawText(text1, chartBounds.left + borderWidth * 2, chartBounds.bottom - 5, textPaint);//最低点
        textPaint.setColor(initColor);
    }

    public void setCrossListener(CounterDateWatcher counterDateWatcher) {
        crossListener = counterDateWatcher;
    }

    public void drawSalePoints(KlineSource klineSource, double high, double low, Canvas canvas, float barwidth, float barmargin) {
        // Marks are drawn only when the sale-point setting is on, inside chartBounds and with
        // salePointPaint.
        if (SalePointSettings.isSalePointVisible()){
            drawSignals(klineSource, high, low, canvas, barwidth, barmargin, chartBounds, salePointPaint);
        }
    }

    /**
     * Inner class so it can read textPadding; it measures with whatever text size the paint has
     * when it is built.
     */
    public class LabelMeasure {
        private float height;
        private float width;

        public LabelMeasure(String text, Paint style) {
            height = ChartPaintUtils.getFontHeight(style) + textPadding;
            width = style.measureText(text) + textPadding * 2;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }

    public void drawSignals(KlineSource klineSource, double high, double low, Canvas canvas, float barwidth, float barmargin, RectF bound, Paint style) {
        // Only daily bars get marks; the method returns early for a null or unready source or for
        // any other period. Drawing is clipped to bound, and the canvas state is restored at the
        // end.
        if (klineSource == null || !klineSource.isReady()){
            return;
        }
        if (klineSource.getPeriod() != KlinePeriod.DAY){
            return;
        }

        canvas.save();
        canvas.clipRect(bound);

        int startIndex = klineSource.getStartIndex();
        // The loop covers getEndIndex() bars starting at getStartIndex(); start 100 with
        // getEndIndex() 50 visits bars 100 to 149.
        int endIndex = startIndex + klineSource.getEndIndex() - 1;

        float barunit = barwidth + barmargin;
        // The x of the current bar's centre starts half a bar unit in and moves one unit per bar;
        // width 8 and margin 2 give centres at 5, 15, 25.
        float barCenterCoordinate = (barwidth + barmargin) / 2;

        // Rebuilds the matrices for this high and low, replacing any earlier scale.
        updateScale(high - low);

        Map<String, SignalModel> signals = klineSource.getSignals();
        Set<String> dateSet = signals.keySet();

        float[] barlines = new float[2];

        Paint.FontMetrics salePointFontMetrics = style.getFontMetrics();

        SignalModel lastSignal = klineSource.getCurrentSignal();
        while (startIndex <= endIndex) {
            KBar kbar = klineSource.getBar(startIndex);
            String date = DateFormatter.format(kbar.getDateAt(startIndex));

            // Signals are keyed by formatted date; bars with no matching entry get no mark.
            if (dateSet.contains(date)) {
                // startPrice holds the bar's high and openPrice its low: buy marks go under the
                // low and sell marks over the high.
                float startPrice = kbar.getHighPrice();
                float openPrice = kbar.getLowPrice();
                SignalModel signalModel = signals.get(date);
                barlines[0] = barCenterCoordinate;

                if (signalModel.isBuy()) {
                    barlines[1] = (float) (high - openPrice);
                    mapPoints(barlines);
                    // The signal whose trade date matches the current signal gets an icon instead
                    // of text, moved away from the bar by salePointMargin.
                    if (lastSignal != null && signalModel.getTradeDate().equals(lastSignal.getTradeDate())) {
                        barlines[1] = barlines[1] + salePointMargin;
                        drawLastBuyIcon(canvas, style, signalModel.getBs(), barlines[0], barlines[1]);
                    } else {
                        // FontMetrics.top is negative, so subtracting it moves the baseline down
                        // by the ascent and the text sits below the low.
                        barlines[1] = barlines[1] - salePointFontMetrics.top;
                        drawBuyText(canvas, style, signalModel.getBs(), barlines[0], barlines[1]);
                    }

                } else if (signalModel.isSell()) {
                    barlines[1] = (float) (high - startPrice);
                    mapPoints(barlines);
                    if (lastSignal != null && signalModel.getTradeDate().equals(lastSignal.getTradeDate())) {
                        barlines[1] = barlines[1] - salePointMargin;
                        drawLastSellIcon(canvas, style, signalModel.getBs(), barlines[0], barlines[1]);
                    } else {
                        // Subtracting the positive descent lifts the text so its lowest part
                        // clears the high.
                        barlines[1] = barlines[1] - salePointFontMetrics.bottom;
                        drawSellText(canvas, style, signalModel.getBs(), barlines[0], barlines[1]);
                    }
                }
            }
            startIndex ++;
            barCenterCoordinate = barCenterCoordinate + barunit;
        }
        canvas.restore();

    }

    // 先缩放再平移到图表区域
    private void mapPoints(float[] points) {
        // The order matters: the price offset is scaled to pixels first and then chartBounds.top
        // is added. Reversed, the offset would be scaled too.
        scaleMatrix.mapPoints(points);
        translateMatrix.mapPoints(points);
    }

    private void drawBuyText(Canvas canvas, Paint style, String text, float x, float y) {
        // The color is set on every call, so buy and sell colors do not carry over between marks.
        style.setColor(ResourceManager.getColorValue("klineSalePointBuyColor"));
        canvas.drawText(text, x, y, style);
    }

    private void drawSellText(Canvas canvas, Paint style, String text, float x, float y) {
        style.setColor(ResourceManager.getColorValue("klineSalePointSellColor"));
        canvas.drawText(text, x, y, style);
    }

    private void  drawLastBuyIcon(Canvas canvas, Paint style, String text, float x, float y) {
        // A square of side salePointRectWidth, centred on x, with its top edge at y below the low.
        RectF rect = new RectF(x - (salePointRectWidth) / 2, y, x + (salePointRectWidth) /2, y + salePointRectWidth);
        // The bitmap is decoded for every mark and recycled right after drawing.
        Bitmap bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getAppContext().getResources(),  ResourceManager.getResourceId("klineSalePointLastBuyPointDrawable"));
        canvas.drawBitmap(bitmap, null, rect, null);
        bitmap.recycle();
    }

    private void  drawLastSellIcon(Canvas canvas, Paint style, String text, float x, float y) {
        // The same square with its bottom edge at y, above the high.
        RectF rect = new RectF(x - (salePointRectWidth) / 2, y - salePointRectWidth, x + (salePointRectWidth) /2, y);
        Bitmap bitmap = BitmapFactory.decodeResource(WinnerApplication.getInstance().getAppContext().getResources(),  ResourceManager.getResourceId("klineSalePointLastSellPointDrawable"));
        canvas.drawBitmap(bitmap, null, rect, null);
        bitmap.recycle();
    }

    /**
     * Writes the first visible bar's date at the left edge and the last one's at the right, on a
     * baseline two paddings above the date band bottom.
     */
    public void drawDateAxis(KlineSource klineSource, Canvas canvas) {
        if (klineSource == null || !klineSource.isReady()){
            return;
        }
        textPaint.setTextSize(dateTextSize);
        textPaint.setColor(ResourceManager.getColorValue("klineTradeTimeColor"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        int start = klineSource.getStartIndex();
        int end = klineSource.getStartIndex() + klineSource.getEndIndex() - 1;
        KBar startBar = klineSource.getBar(start);
        String startDate = DateFormatter.format(startBar.getDate());
        startDate = ButtonStyler.formatDate(startDate);

        float y = dateBounds.bottom - textPadding * 2;

        canvas.drawText(startDate, dateBounds.left, y, textPaint);

        startBar = klineSource.getBar(end);
        String endDate = DateFormatter.format(startBar.getDate());
        endDate = ButtonStyler.formatDate(endDate);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        // When both dates format to the same text, an empty string is drawn so the date is not
        // shown twice.
        canvas.drawText(endDate.equals(startDate) ? "" : endDate, dateBounds.right, y, textPaint);

    }

    public void drawMainIndicator(KlineSource klineSource, Canvas canvas, float barwidth, float barmargin, Paint style) {
        // Clips the MA or BOLL lines to chartBounds; save and restore keep the clip from affecting
        // later drawing. Other indicator types draw nothing.
        canvas.save();
        canvas.clipRect(chartBounds);
        switch (IndicatorManager.getCurrentType()) {
            case MA:
                maRenderer.drawChart(klineSource, canvas, barwidth, barmargin, style, chartBounds);
                break;
            case BOLL:
                bollRenderer.drawChart(klineSource, canvas, barwidth, barmargin, style, chartBounds);
                break;
            default:
                break;
        }
        canvas.restore();
    }

    private void  drawBollLines(KlineSource klineSource, Canvas canvas, float barwidth, float barmargin) {
        bollRenderer.drawLabels(klineSource, canvas, barwidth, barmargin, textPaint, titleBounds, chartBounds);
    }

    public void drawIndicatorLegend(KlineSource klineSource, DecimalFormat resultFormat, Canvas canvas, float barwidth, float barmargin) {
        if (klineSource == null || !klineSource.isReady()) {
            return;
        }
        KBar kBar = null;
        // Chooses the bar the legend shows: getBar(getCount()) once loaded, otherwise
        // getLastBar(). With no bar, no legend is drawn.
        if (klineSource.isLoaded()) {
            kBar = klineSource.getBar(klineSource.getCount());
        } else {
            kBar = klineSource.getLastBar();
        }

        if (kBar == null) {
            return;
        }

        switch (IndicatorManager.getCurrentType()) {
            case MA:
                drawMaLegend(klineSource, resultFormat, canvas, kBar);
                break;
            case BOLL:
                drawBollLines(klineSource, canvas, barwidth, barmargin);
                break;
            default:
                break;
        }

    }

    private void drawMaLegend(KlineSource klineSource, DecimalFormat resultFormat, Canvas canvas, KBar kBar) {
        // Six MA slots; each value comes from the bar for the period set in that slot.
        float[] maValues = new float[6];
        int[] indicatorPeriods = KlineSettings.getMaPeriods();
        boolean[] maChecked = KlineSettings.getMaChecked();
        for (int i = 0; i < 6; i++) {
            maValues[i] = kBar.getMaValue(indicatorPeriods[i]);
        }
        float curX = titleBounds.left;
        // The baseline sits two paddings above the band bottom and is kept from going below it.
        float curY = titleBounds.bottom - textPadding * 2;
        if (curY > titleBounds.bottom) {
            curY = titleBounds.bottom;
        }

        textPaint.setTypeface(appTypeface);

        textPaint.setColor(ResourceManager.getColorValue("klineMa"));
        String periodText = klineSource.getPeriod().getLabel();
        canvas.drawText(periodText, curX, curY, textPaint);
        curX += textPaint.measureText(periodText);

        // MA 标示
        boolean maShow = false;
        // The " MA " tag appears only if at least one slot is checked.
        for (boolean b : maChecked) {
            maShow |= b;
        }
        if (maShow) {
            int maColor = ResourceManager.getColorValue("klineMa");
            String maLabelText = " MA ";
            textPaint.setColor(maColor);
            canvas.drawText(maLabelText, curX, curY, textPaint);
            curX += textPaint.measureText(maLabelText);
        }

        // 各均线数值
        int sequence = 0;
        String[] defaultColor = new String[]{"#FFFFFFFF", "#FFB544FF", "#FFFFA600", "#FF4DA7FF", "#FFD9008D","#FF00A671"};
        String[] maText = new String[6];
        for (int i = 0; i < 6; i++) {
            if (maChecked[i]) {
                // Colors follow display order, not slot. The first checked line uses the theme
                // klineMa color and later ones take defaultColor[sequence], so slots 0, 2 and 3
                // checked give klineMa and then entries 1 and 2.
                int color = sequence == 0 ? ResourceManager.getColorValue("klineMa") : Color.parseColor(defaultColor[sequence]);
                sequence++;

                textPaint.setColor(color);
                maText[i] = String.format("%s:%s", indicatorPeriods[i], resultFormat.format(maValues[i]));
                canvas.drawText(maText[i], curX, curY, textPaint);
                // A 16 px gap separates the entries.
                curX += textPaint.measureText(maText[i]) + 16;
            }
        }
        textPaint.setTypeface(appTypeface);
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint style) {
        // Three stored ys make four equal bands, so the lines fall on each quarter and match the
        // drawPriceAxis labels; top 50 and height 200 give 100, 150 and 200.
        int lineCount = gridYs.length + 1;
        float stride = chartBounds.height() / lineCount;
        float offset = chartBounds.top;
        Path path = new Path();
        for (int i = 1; i < lineCount; i++) {
            gridYs[i - 1] = offset + stride * i;
            path.moveTo(chartBounds.left, gridYs[i - 1]);
            path.lineTo(chartBounds.right, gridYs[i - 1]);
        }
        canvas.drawPath(path, style);
    }
}
