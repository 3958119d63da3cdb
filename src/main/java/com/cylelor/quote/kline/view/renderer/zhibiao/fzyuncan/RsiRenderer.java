/*
 * Draws the RSI sub-chart with three lines, one per period returned by
 * KlineSettings.getRsiCloudParams() and read from the source's overlay indicator, plus a header
 * row of icons, title and the three values at one bar. drawChart first folds the three periods'
 * extremes through highestHigh and lowestLow into one shared vertical range and scales to it. It
 * then builds one segment list per period and draws them in three theme colours. Both methods need
 * params to hold at least three periods.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.renderer.zhibiao.IndicatorRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.SplitWidthConfig;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class RsiRenderer extends IndicatorRenderer {

    /**
     * Segment buffers of four floats each (previous x, previous y, x, y), cleared at the start of
     * every drawChart call.
     */
    private List<Float> rsi1Points = new ArrayList<Float>();
    private List<Float> rsi2Points = new ArrayList<Float>();
    private List<Float> rsi3Points = new ArrayList<Float>();

    public RsiRenderer(Context context) {
        this.context = context;
        initPaint();
    }

    /**
     * Folds the minimum of each of the three periods over start..end into the seed; the min
     * argument is overwritten as the running result.
     */
    private float lowestLow(int start, int end, float min, RsiIndicator subIndicator, int[] params) {
        min = Math.min(subIndicator.getMinRsi(params[0], start, end), min);
        min = Math.min(subIndicator.getMinRsi(params[1], start, end), min);
        min = Math.min(subIndicator.getMinRsi(params[2], start, end), min);
        return min;
    }

    /**
     * Folds the maxima the same way; periods whose maxima are 70, 65 and 80 with seed 0 give 80.
     */
    private float highestHigh(int start, int end, float max ,RsiIndicator subIndicator, int[] params) {
        max = Math.max(subIndicator.getMaxRsi(params[0], start, end), max);
        max = Math.max(subIndicator.getMaxRsi(params[1], start, end), max);
        max = Math.max(subIndicator.getMaxRsi(params[2], start, end), max);
        return max;
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float chartWidth,
                          float chartSpacing, Paint paint, RectF contentRect) {
        int start = source.getStartIndex();
        // Inclusive last index: start 10 with an end-index value of 5 covers bars 10 through 14.
        int count = source.getEndIndex() + start - 1;

        rsi1Points.clear();
        rsi2Points.clear();
        rsi3Points.clear();

        float dw = chartWidth + chartSpacing;
        RsiIndicator subIndicator = source.getOverlayIndicator();
        int [] params = KlineSettings.getRsiCloudParams();
        // Seeding max with 0 keeps the top at 0 or above, whatever the series hold.
        float max = highestHigh(start, count, 0, subIndicator,params);
        // Seeding min with Float.MAX_VALUE lets any real minimum replace it.
        float min = lowestLow(start, count, Float.MAX_VALUE, subIndicator,params);

        applyScale(max - min, contentRect);

        float tempRsi1 = 0;
        float tempRsi2 = 0;
        float tempRsi3 = 0;
        // Points sit at bar centres, half a slot in from the left.
        float x = (chartWidth + chartSpacing) / 2;

        for (int i = start; i <= count; i++, x += dw) {
            float rsi1 = subIndicator.getRsi(params[0], i);
            float rsi2 = subIndicator.getRsi(params[1], i);
            float rsi3 = subIndicator.getRsi(params[2], i);

            if (i != start) {
                // A segment is added only when both its endpoints are nonzero, so zero readings
                // leave gaps; values 0, 0, 45, 50 produce just the 45 to 50 segment.
                if(0!=tempRsi1 && 0!=rsi1){
                    rsi1Points.add(x - dw);
                    // Stored as distance below max, so max maps to 0; with max 80, an RSI of 70
                    // gives 10.
                    rsi1Points.add(max - tempRsi1);
                    rsi1Points.add(x);
                    rsi1Points.add(max - rsi1);
                }

                if (0!=tempRsi2 && 0!=rsi2){
                    rsi2Points.add(x - dw);
                    rsi2Points.add(max - tempRsi2);
                    rsi2Points.add(x);
                    rsi2Points.add(max - rsi2);
                }

                if(0!=tempRsi3 && 0!=rsi3) {
                    rsi3Points.add(x - dw);
                    rsi3Points.add(max - tempRsi3);
                    rsi3Points.add(x);
                    rsi3Points.add(max - rsi3);
                }
            }

            // Previous values update even when no segment was added, so a gap ends only at the
            // next pair of nonzero bars.
            tempRsi1 = rsi1;
            tempRsi2 = rsi2;
            tempRsi3 = rsi3;
        }

        // draws lines
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, paint, rsi1Points);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        drawLines(canvas, paint, rsi2Points);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        drawLines(canvas, paint, rsi3Points);
    }

    @Override
    public void drawLabels(KlineSource data, Canvas canvas, float chartWidth,
                           float chartSpacing, Paint paint, RectF contentRect, RectF outerRect) {
        // Shown bar is cursor minus one, or getCount() when isLoaded() is true.
        int pos = data.getCursor() - 1;
        if (data.isLoaded()) {
            pos = data.getCount();
        }
        paint.setTextAlign(Paint.Align.LEFT);

        float fontHeight = ChartPaintUtils.getFontHeight(paint);
        float x = outerRect.left;
        float y = outerRect.top + fontHeight;
        // Baseline a quarter font height above the content bottom when the content area has
        // height, clamped to the bottom for a non-positive font height; otherwise one font height
        // below outerRect.top.
        if(null!= contentRect && contentRect.height() > 0){
            y = contentRect.bottom-fontHeight/4;
            if(!(y<contentRect.bottom)){
                y = contentRect.bottom;
            }
        }
        // Icons are reloaded and scaled to a 12dp square on every call, their top 10dp above the
        // baseline.
        Bitmap leftBitmap = BitmapUtil.loadBitmap(context,R.drawable.fzyuncan_left);
        int leftW = ButtonStyler.dpToPx(12f);
        int leftH = ButtonStyler.dpToPx(12f);
        leftBitmap = BitmapUtil.scaleBitmap(leftBitmap,leftW,leftH);
        canvas.drawBitmap(leftBitmap,x,y - ButtonStyler.dpToPx(10f),this.paint);
        int [] params = KlineSettings.getRsiCloudParams();
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        float temp = x;
        int space = ButtonStyler.dpToPx(2.5f);
        canvas.drawText("RSI云参",temp + leftBitmap.getWidth() + space, y, paint);
        x = temp + leftBitmap.getWidth() + space + paint.measureText("RSI云参");
        x += SplitWidthConfig.getSplitWidth();
        RsiIndicator subIndicator = data.getOverlayIndicator();
        // Labels embed the period, so a first period of 6 reads "RSI6:" followed by the formatted
        // value.
        String value = "RSI" + params[0] + ":" + QuoteTool.twoDecimalFormat.format(subIndicator.getRsi(params[0], pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);

        x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
        value = "RSI" + params[1] + ":" + QuoteTool.twoDecimalFormat.format(subIndicator.getRsi(params[1], pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        canvas.drawText(value, x, y, paint);

        x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
        value = "RSI" + params[2] + ":" + QuoteTool.twoDecimalFormat.format(subIndicator.getRsi(params[2], pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        canvas.drawText(value, x, y, paint);
        x += ButtonStyler.dpToPx(2.5f) + paint.measureText(value);
        Bitmap rightBitmap = BitmapUtil.loadBitmap(context,R.drawable.fzyuncan_right);
        int rightW = ButtonStyler.dpToPx(12f);
        int rightH = ButtonStyler.dpToPx(12f);
        rightBitmap = BitmapUtil.scaleBitmap(rightBitmap,rightW,rightH);
        canvas.drawBitmap(rightBitmap, x, y - ButtonStyler.dpToPx(10f),this.paint);
        // setSize gets the right icon's left edge and contentRect.top, and is skipped when
        // contentRect is null.
        if(null!= contentRect){
            setSize(x,contentRect.top);
        }
    }
}
