/*
 * Draws the trading-amount panel of a K-line: a border box, one mid-height grid line, a two-value
 * amount scale, and indicator output that it hands to VolumeMaRenderer. setBounds must run first,
 * since every drawing method reads bounds or titleBounds. updateMatrices must then run with the
 * current maximum amount before drawScaledLine, which uses the two matrices it builds. The paints
 * are built once in the constructor from theme colors and resource sizes and are reused for every
 * frame.
 */
package com.cylelor.quote.kline.view.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylelor.app.xm.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.BarWidthConfig;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.renderer.zhibiao.VolumeMaRenderer;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.winner.helper.ButtonStyler;

public class AmountRenderer extends BaseRenderer {

    private static final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    /**
     * Loaded once when the class is loaded and used by both text paints.
     */
    private static final Typeface appTypeface = FontManager.getInstance().getTypeface();

    /**
     * Right-aligned text paint for the amount scale; drawAmountLabels changes its color for a
     * moment and puts it back.
     */
    private Paint leftDataPaint;

    private Paint maPaint;
    private float titleHeight;
    private float amountTextSize;
    /**
     * Pixel inset that keeps the amount labels clear of the top and right border lines.
     */
    private final int borderWidth;

    /**
     * Only the length is read: one entry makes drawOverlay split the area in two and draw a single
     * middle line.
     */
    private String[] gridLabels = new String[1];

    private RectF bounds = new RectF();
    /**
     * The top titleHeight strip of bounds, so the label band overlaps the chart area rather than
     * sitting above it.
     */
    private RectF titleBounds = new RectF();

    private Matrix scaleMatrix = new Matrix();
    private Matrix translateMatrix = new Matrix();

    public AmountRenderer(Context context) {
        titleHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.kline_zhibiao_title_height);
        amountTextSize = context.getResources()
                .getDimensionPixelSize(R.dimen.kline_amount_right_text_size);
        leftDataPaint = new Paint();
        leftDataPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.LEFT_DATA_COLOR));
        leftDataPaint.setAntiAlias(true);
        leftDataPaint.setStyle(Paint.Style.FILL);
        leftDataPaint.setTextSize(amountTextSize);
        leftDataPaint.setTextAlign(Paint.Align.RIGHT);
        leftDataPaint.setTypeface(appTypeface);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshi_distance_border_width);

        initMaPaint();
    }

    private void initMaPaint() {
        maPaint = new Paint();
        maPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.FG_MA5));
        maPaint.setAntiAlias(true);
        maPaint.setStyle(Paint.Style.FILL);
        maPaint.setTextSize(amountTextSize);
        maPaint.setTextAlign(Paint.Align.LEFT);
        maPaint.setTypeface(appTypeface);
    }

    /**
     * Builds the amount-to-pixel mapping: scale y by bounds.height()/amount, then shift by
     * bounds.top. For example amount 1000 with height 200 gives 0.2 px per unit.
     */
    public void updateMatrices(float amount) {
        translateMatrix.reset();
        translateMatrix.setTranslate(0, bounds.top);

        scaleMatrix.reset();
        scaleMatrix.setScale(1, bounds.height() / amount);
    }

    @Override
    void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
        titleBounds.set(left, top, right, top + titleHeight);
    }

    /**
     * Depends on updateMatrices having run. The point (x, 0) keeps its x under the unit x-scale
     * and maps to y = bounds.top, so the result is a full-height vertical line from the top edge
     * down to bounds.bottom.
     */
    public void drawScaledLine(float x, Canvas canvas, Paint paint) {
        float[] points = new float[]{x, 0, x, 0};
        scaleMatrix.mapPoints(points);
        translateMatrix.mapPoints(points);
        canvas.drawLine(points[0], points[1], points[2], bounds.bottom, paint);
    }

    @Override
    void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, paint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, paint);
        float border = paint.getStrokeWidth();
        canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, paint);
        // The right edge is pulled in by the stroke width so the line stays inside bounds; with
        // stroke 2 it sits at right - 2.
        canvas.drawLine(bounds.right - border, bounds.top, bounds.right - border, bounds.bottom, paint);
    }

    public void drawAmountLabels(Canvas canvas, KlineSource source, float amount) {
        // Only the maximum and its half are shown. The cast binds before the division, which is
        // integer division, so amount 12345.7 gives "12345" and "6172" before formatting.
        String amount0 = "" + (long) amount;
        String amount1 = "" + (long) amount / 2;
        amount0 = ButtonStyler.formatAmount(amount0, 2);
        amount1 = ButtonStyler.formatAmount(amount1, 2);
        float fontOffset = ChartPaintUtils.getFontHeight(leftDataPaint);
        // The theme color is saved here and restored after drawing, so later users of the paint
        // still get LEFT_DATA_COLOR.
        int initColor = leftDataPaint.getColor();
        leftDataPaint.setColor(ResourceManager.getColorValue("kLineAmount"));
        leftDataPaint.setTextAlign(Paint.Align.RIGHT);
        // The maximum goes at the top right, inset by two border widths; the half value is centred
        // on the vertical middle.
        canvas.drawText(amount0, bounds.right - 2 * borderWidth, bounds.top + fontOffset / 2 + 2 * borderWidth, leftDataPaint);
        canvas.drawText(amount1, bounds.right - 2 * borderWidth, bounds.top + (fontOffset + bounds.height()) / 2, leftDataPaint);
        leftDataPaint.setColor(initColor);
    }

    public void drawIndicatorLine(KlineSource source, float amount, Canvas canvas, float barwidth, float barmargin, Paint paint) {
        // Passes whether barwidth is the configured minimum width so the delegate can draw
        // differently at that size.
        VolumeMaRenderer.drawVolume(source, amount, canvas, barwidth, barmargin, paint, bounds,
            BarWidthConfig.getInstance().isMinWidth(barwidth));
    }

    public void drawMaIndicator(KlineSource source, Canvas canvas, float barwidth, float barmargin, Paint paint) {
        // A new VolumeMaRenderer is built on each call around the given paint; its labels are
        // drawn with maPaint into titleBounds.
        VolumeMaRenderer ma = new VolumeMaRenderer(paint);
        ma.drawLabels(source, canvas, barwidth, barmargin, maPaint, titleBounds, bounds);
    }

    public void drawIndicatorWithPaint(KlineSource source, Canvas canvas, float barwidth, float barmargin, Paint strokePaint, Paint fillPaint) {
        // strokePaint goes to the constructor and fillPaint to drawChart.
        VolumeMaRenderer volumeMaRenderer = new VolumeMaRenderer(strokePaint);
        volumeMaRenderer.drawChart(source, canvas, barwidth, barmargin, fillPaint, bounds);
    }

    @Override
    void drawOverlay(Canvas canvas, Paint paint) {
        // count is one more than the label slots so the lines fall strictly inside the area; with
        // one slot, height 100 and top 300, the single line is at y 350.
        int count = gridLabels.length + 1;
        float vUnit = bounds.height() / count;
        float offsetTop = bounds.top;
        Path path = new Path();
        for (int i = 1; i < count; i++) {
            path.moveTo(bounds.left, i * vUnit + offsetTop);
            path.lineTo(bounds.right, i * vUnit + offsetTop);
        }
        canvas.drawPath(path, paint);
    }

}
