/*
 * Draws one VR line over the visible bars, scaled between the range's minimum and maximum, and
 * writes the VR title with its periods and the cursor bar's value.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.data.quote.NumberFormats;
import com.wellebex.armo.sdk.common.data.quote.indicator.VrIndicator;

import java.util.ArrayList;
import java.util.List;

public class VrRenderer extends IndicatorRenderer {

    private List<Float> fs = new ArrayList<Float>();

    @Override
    public void drawChart(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        int start = system.getStartIndex();
        // The last index drawn is start plus getEndIndex() minus one.
        int end = system.getEndIndex() + start - 1;
        float step = gap + bar;// 整个柱所占用的总宽度
        fs.clear();
        VrIndicator x = system.getDmaSeries();
        float max = x.getMaxValue(start, end);
        float min = x.getMinValue(start, end);
        // The scale is max minus min and y is max minus value, so the maximum touches area.top and
        // the minimum area.bottom; e.g. VR 50 to 250 in a 100 px area puts 150 at 50 px.
        applyScale(max - min, area);
        float v0 = 0;
        float v;
        float center = (gap + bar) / 2;
        for (int d = start; d <= end; d++) {
            v = x.getValue(d);
            // The first bar only seeds v0; each later bar adds one segment from the previous
            // centre to its own, with no check for zero values.
            if (d != start) {
                fs.add(center - step);
                fs.add(max - v0);
                fs.add(center);
                fs.add(max - v);
            }
            v0 = v;
            center += step;
        }
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, cp, fs);
    }

    @Override
    public void drawLabels(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        int cursor = system.getCursor() - 1;
        if (system.isLoaded()) {
            cursor = system.getCount();
        }
        cp.setTextAlign(Paint.Align.LEFT);
        float h = ChartPaintUtils.getFontHeight(cp);
        float l = pos.left;
        float t = pos.top + h;// 设置文本位置
        if (area != null && area.height() > 0) {
            // The baseline is a quarter font height above the area bottom and clamped to it; a NaN
            // also ends up at area.bottom.
            t = area.bottom - h/4;
            if (!(t < area.bottom)) {
                t = area.bottom;
            }
        }
        int[] p = KlineSettings.getVrPeriods();
        String title = formatLabel("VR", p);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(title, l, t, cp);// 绘制标题
        l += cp.measureText(title) + SplitWidthConfig.getSplitWidth();
        VrIndicator x = system.getDmaSeries();
        // The value is written with ratioFormat rather than the valueFormat used by the RSI and WR
        // labels.
        String msg = "VR:" + NumberFormats.ratioFormat.format(x.getValue(cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(msg, l, t, cp);// 绘制指标
    }
}
