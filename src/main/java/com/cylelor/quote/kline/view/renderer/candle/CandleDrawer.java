package com.cylelor.quote.kline.view.renderer.candle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.biz.quote.KBar;

import java.text.DecimalFormat;

/**
 * Draws the visible bars as candles in the price range high..low of bounds. Bar x centres start
 * half a step from the left, as in the indicator renderers.
 */
public class CandleDrawer {
    private CandleDrawer() {
    }

    /**
     * @param hollowUp     up candles are drawn as outlines, down candles filled
     * @param markExtremes the highest high and lowest low in view get a price label
     * @param lineOnly     bars too narrow for a body are drawn as their high-low line only
     */
    public static void drawCandles(KlineSource source, double high, double low, Canvas canvas, float barWidth,
                                   float splitWidth, Paint paint, RectF bounds, Paint textPaint,
                                   DecimalFormat format, boolean hollowUp, boolean markExtremes, boolean lineOnly) {
        if (source == null || !source.isReady() || high <= low) {
            return;
        }
        int start = source.getStartIndex();
        int end = Math.min(start + source.getEndIndex() - 1, source.getCursor() - 1);
        float step = barWidth + splitWidth;
        float scale = (float) (bounds.height() / (high - low));
        int upColor = ThemeManager.getInstance().getColor(ColorKey.UP_COLOR);
        int downColor = ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR);
        Paint.Style style = paint.getStyle();
        float maxHigh = -Float.MAX_VALUE, minLow = Float.MAX_VALUE, maxX = 0, minX = 0;
        float prevClose = start > 0 ? source.getBar(start - 1).getClose() : Float.NaN;
        float center = step / 2;
        for (int d = start; d <= end; d++) {
            KBar bar = source.getBar(d);
            float open = bar.getOpen(), close = bar.getClose(), barHigh = bar.getHighPrice(), barLow = bar.getLowPrice();
            boolean up = close > open || (close == open && (Float.isNaN(prevClose) || close >= prevClose));
            paint.setColor(up ? upColor : downColor);
            float yHigh = bounds.top + (float) (high - barHigh) * scale;
            float yLow = bounds.top + (float) (high - barLow) * scale;
            if (lineOnly) {
                canvas.drawLine(center, yHigh, center, yLow, paint);
            } else {
                float yOpen = bounds.top + (float) (high - open) * scale;
                float yClose = bounds.top + (float) (high - close) * scale;
                float top = Math.min(yOpen, yClose);
                float bottom = Math.max(Math.max(yOpen, yClose), top + 1);
                boolean hollow = up && hollowUp;
                // A hollow body keeps the wick out of it: the wick is drawn above and below only.
                canvas.drawLine(center, yHigh, center, hollow ? top : yLow, paint);
                if (hollow) {
                    canvas.drawLine(center, bottom, center, yLow, paint);
                }
                paint.setStyle(hollow ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawRect(center - barWidth / 2, top, center + barWidth / 2, bottom, paint);
            }
            if (barHigh > maxHigh) {
                maxHigh = barHigh;
                maxX = center;
            }
            if (barLow < minLow) {
                minLow = barLow;
                minX = center;
            }
            prevClose = close;
            center += step;
        }
        paint.setStyle(style);
        if (markExtremes && end >= start && format != null) {
            drawExtreme(canvas, textPaint, bounds, format.format(maxHigh), maxX, bounds.top + (float) (high - maxHigh) * scale, true);
            drawExtreme(canvas, textPaint, bounds, format.format(minLow), minX, bounds.top + (float) (high - minLow) * scale, false);
        }
    }

    /** A short line from the bar to the label; the label sits on the side with more room. */
    private static void drawExtreme(Canvas canvas, Paint textPaint, RectF bounds, String text, float x, float y,
                                    boolean above) {
        Paint.Align align = textPaint.getTextAlign();
        textPaint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        float arm = textPaint.getTextSize();
        boolean toRight = x < bounds.centerX();
        float end = toRight ? x + arm : x - arm;
        canvas.drawLine(x, y, end, y, textPaint);
        textPaint.setTextAlign(toRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = above ? Math.max(y - fm.ascent / 2, bounds.top - fm.ascent) : Math.min(y + fm.descent, bounds.bottom - fm.descent);
        canvas.drawText(text, toRight ? end + 2 : end - 2, baseline, textPaint);
        textPaint.setTextAlign(align);
    }
}
