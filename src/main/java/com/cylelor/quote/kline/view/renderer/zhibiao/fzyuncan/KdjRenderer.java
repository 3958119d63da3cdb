/*
 * Draws the KDJ sub-chart and its header. drawChart reads the K, D and J series for the visible
 * bars from the source's sub-indicator and turns them into three coloured polylines through the
 * base class's applyScale and drawLines. drawLabels draws a left icon, the title, the three values
 * at one bar and a right icon, then reports the row's extent through setSize. Colours come from
 * ThemeManager and are set on the caller's Paint, which keeps the last colour used.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.app.xm.R;
import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.renderer.zhibiao.IndicatorRenderer;
import com.cylelor.quote.kline.view.renderer.zhibiao.SplitWidthConfig;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.indicator.KdjIndicator;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class KdjRenderer extends IndicatorRenderer {

    /**
     * Segment buffers of four floats each (previous x, previous y, x, y); cleared at the start of
     * every drawChart call so segments from earlier frames are not drawn again.
     */
    private List<Float> kPoints = new ArrayList<Float>();
    private List<Float> dPoints = new ArrayList<Float>();
    private List<Float> jPoints = new ArrayList<Float>();

    public KdjRenderer(Context context) {
        this.context = context;
        initPaint();
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float chartWidth,
                          float chartSpacing, Paint paint, RectF contentRect) {
        int start = source.getStartIndex();
        // Inclusive last bar index: with start 10 and an end-index value of 5, the loop covers
        // bars 10 through 14.
        int count = source.getEndIndex() + start - 1;

        kPoints.clear();
        dPoints.clear();
        jPoints.clear();

        float dw = chartWidth + chartSpacing;
        KdjIndicator subIndicator = source.getSubIndicator();
        float max = subIndicator.getMaxValue(start, count);
        float min = subIndicator.getMinValue(start, count);

        applyScale(max - min, contentRect);

        float tempK = 0;
        float tempD = 0;
        float tempJ = 0;
        // Points sit at bar centres: width 8 and spacing 2 give dw 10 and x at 5, 15, 25.
        float x = (chartWidth + chartSpacing) / 2;

        for (int i = start; i <= count; i++, x += dw) {
            float k = subIndicator.getK(i);
            float d = subIndicator.getD(i);
            float j = subIndicator.getJ(i);

            // The first bar only seeds tempK, tempD and tempJ, so n bars yield n - 1 segments per
            // line.
            if (i != start) {
                kPoints.add(x - dw);
                // Values are stored as distance below max, so max maps to 0 at the top; with max
                // 80, a K of 60 gives 20.
                kPoints.add(max - tempK);
                kPoints.add(x);
                kPoints.add(max - k);

                dPoints.add(x - dw);
                dPoints.add(max - tempD);
                dPoints.add(x);
                dPoints.add(max - d);

                jPoints.add(x - dw);
                jPoints.add(max - tempJ);
                jPoints.add(x);
                jPoints.add(max - j);
            }

            tempK = k;
            tempD = d;
            tempJ = j;
        }

        // draws lines
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, paint, kPoints);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        drawLines(canvas, paint, dPoints);
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        drawLines(canvas, paint, jPoints);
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
        // With a content area of positive height, the baseline sits a quarter font height above
        // its bottom (bottom 200 and font height 16 give 196); a non-positive font height is
        // clamped to the bottom.
        if(null!= contentRect && contentRect.height() > 0){
            y = contentRect.bottom-fontHeight/4;
            if(!(y<contentRect.bottom)){
                y = contentRect.bottom;
            }
        }
        // Each icon is loaded and scaled to a 12dp square on every call and drawn with the
        // base-class paint, its top 10dp above the baseline.
        Bitmap leftBitmap = BitmapUtil.loadBitmap(context,R.drawable.fzyuncan_left);
        int leftW = ButtonStyler.dpToPx(12f);
        int leftH = ButtonStyler.dpToPx(12f);
        leftBitmap = BitmapUtil.scaleBitmap(leftBitmap,leftW,leftH);
        canvas.drawBitmap(leftBitmap,x,y - ButtonStyler.dpToPx(10f),this.paint);

        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        float temp = x;
        int space = ButtonStyler.dpToPx(2.5f);
        canvas.drawText("KDJ云参",temp + leftBitmap.getWidth() + space, y, paint);
        x = temp + leftBitmap.getWidth() + space + paint.measureText("KDJ云参");
        x += SplitWidthConfig.getSplitWidth();
        KdjIndicator subIndicator = data.getSubIndicator();
        String value = "K:" + QuoteTool.twoDecimalFormat.format(subIndicator.getK(pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);

        x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
        value = "D:" + QuoteTool.twoDecimalFormat.format(subIndicator.getD(pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        canvas.drawText(value, x, y, paint);

        x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
        value = "J:" + QuoteTool.twoDecimalFormat.format(subIndicator.getJ(pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        canvas.drawText(value, x, y, paint);
        // Only a 2.5dp gap, not a split width, separates the last value from the right icon.
        x += ButtonStyler.dpToPx(2.5f) + paint.measureText(value);
        Bitmap rightBitmap = BitmapUtil.loadBitmap(context,R.drawable.fzyuncan_right);
        int rightW = ButtonStyler.dpToPx(12f);
        int rightH = ButtonStyler.dpToPx(12f);
        rightBitmap = BitmapUtil.scaleBitmap(rightBitmap,rightW,rightH);
        canvas.drawBitmap(rightBitmap, x, y - ButtonStyler.dpToPx(10f),this.paint);
        if(null!= contentRect){
            // setSize gets the right icon's left edge, not its right edge, together with
            // contentRect.top.
            setSize(x,contentRect.top);
        }
    }
}
