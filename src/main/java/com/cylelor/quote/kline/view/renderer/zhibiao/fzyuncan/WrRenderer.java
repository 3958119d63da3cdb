/*
 * Draws the Williams %R sub-chart as a single line for the first period from
 * KlineSettings.getWrCloudParams(), read from the source's draw data. It also draws a header row
 * of icons, title and the value at one bar. The vertical range is fixed at 100 rather than taken
 * from the data.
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
import com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class WrRenderer extends IndicatorRenderer {

    private List<Float> wrPoints = new ArrayList<Float>();

    public WrRenderer(Context context) {
        this.context = context;
        initPaint();
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float chartWidth,
                          float chartSpacing, Paint paint, RectF contentRect) {
        int start = source.getStartIndex();
        // Inclusive last index: start 10 with an end-index value of 5 covers bars 10 through 14.
        int count = source.getEndIndex() + start - 1;
        // Only the first period is used; the array must hold at least one entry.
        int [] params = KlineSettings.getWrCloudParams();
        wrPoints.clear();
        float tempWR1 = 0;

        float dw = chartWidth + chartSpacing;
        WilliamsRIndicator subIndicator = source.getDrawData();
        // Fixed top of 100: values are stored as 100 minus the reading, so 100 maps to 0 and a
        // reading of 20 gives 80, whatever the visible data's extremes.
        float max = 100;

        applyScale(max, contentRect);

        // Points sit at bar centres, half a slot in from the left.
        float x = (chartWidth + chartSpacing) / 2;

        for (int i = start; i <= count; i++, x += dw) {
            float wrValue = subIndicator.getWilliamsR(params[0], i);

            // Every consecutive pair contributes a segment, zeros included; n bars yield n - 1
            // segments.
            if (i != start) {
                wrPoints.add(x - dw);
                wrPoints.add(max - tempWR1);
                wrPoints.add(x);
                wrPoints.add(max - wrValue);
            }
            tempWR1 = wrValue;
        }

        // draws lines
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, paint, wrPoints);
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
        // height, clamped to the bottom for a non-positive font height.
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
        int [] params = KlineSettings.getWrCloudParams();
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        float temp = x;
        int space = ButtonStyler.dpToPx(2.5f);
        canvas.drawText("WR云参",temp + leftBitmap.getWidth() + space, y, paint);
        x = temp + leftBitmap.getWidth() + space + paint.measureText("WR云参");
        x += SplitWidthConfig.getSplitWidth();
        WilliamsRIndicator subIndicator = data.getDrawData();
        String value = "WR:" + QuoteTool.twoDecimalFormat.format(subIndicator.getWilliamsR(params[0], pos));
        paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);
        // Only a 2.5dp gap separates the single value from the right icon.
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
