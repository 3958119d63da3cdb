/*
 * Draws two Williams %R lines, one per configured period, on a fixed 0 to 100 scale, and writes
 * the WR title with its periods plus both values at the cursor bar. drawChart builds both segment
 * lists in one pass over the visible bars and hands them to the base drawLines; drawLabels places
 * its text the same way as the other indicator renderers.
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
import com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator;

import java.util.ArrayList;
import java.util.List;

public class WrRenderer extends IndicatorRenderer {

    /**
     * Segment buffers for the first and second period, reused and cleared at the start of each
     * drawChart.
     */
    private List<Float> fs = new ArrayList<Float>();
    private List<Float> fs2 = new ArrayList<Float>();

    @Override
    public void drawChart(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        int start = system.getStartIndex();
        int end = system.getEndIndex() + start - 1;
        int[] p = KlineSettings.getWrPeriods();
        fs.clear();
        fs2.clear();
        float step = gap + bar;
        // The range is fixed at 100 rather than taken from the data: y is 100 minus the value, so
        // 100 lands at area.top and 0 at area.bottom; with a 200 px area, 25 maps to 150 px below
        // the top.
        applyScale(100, area);
        WilliamsRIndicator x = system.getTrendConfig();
        float prev0 = 0;
        float prev1 = 0;
        float r0;
        float r1;
        float crt = (gap + bar) / 2;
        for (int d = start; d <= end; d++) {
            r0 = x.getWilliamsR(p[0], d);
            r1 = x.getWilliamsR(p[1], d);
            // Segments start with the second bar and are added for every value, zero included.
            if (d != start) {
                fs.add(crt - step);
                fs.add(100 - prev0);
                fs.add(crt);
                fs.add(100 - r0);
                fs2.add(crt - step);
                fs2.add(100 - prev1);
                fs2.add(crt);
                fs2.add(100 - r1);
            }
            prev0 = r0;
            prev1 = r1;
            crt += step;
        }
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, cp, fs);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        drawLines(canvas, cp, fs2);
    }

    @Override
    public void drawLabels(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        // The cursor is getCursor() minus one, replaced by getCount() once the source reports
        // loaded.
        int cursor = system.getCursor() - 1;
        if (system.isLoaded()) {
            cursor = system.getCount();
        }
        cp.setTextAlign(Paint.Align.LEFT);
        float h = ChartPaintUtils.getFontHeight(cp);
        float l = pos.left;
        float t = pos.top + h;// 设置文本位置
        if (area != null && area.height() > 0) {
            t = area.bottom - h/4;
            if (!(t < area.bottom)) {
                t = area.bottom;
            }
        }
        int[] p = KlineSettings.getWrPeriods();
        String title = formatLabel("WR", p);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(title, l, t, cp);// 绘制标题
        l += cp.measureText(title) + SplitWidthConfig.getSplitWidth();// 移动X轴
        WilliamsRIndicator x = system.getTrendConfig();
        // The values are labelled WR1 and WR2 rather than with their period numbers, which only
        // the title shows.
        String msg = "WR1:" + NumberFormats.valueFormat.format(x.getWilliamsR(p[0], cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(msg, l, t, cp);// 绘制指标
        l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();// 移动X轴
        msg = "WR2:" + NumberFormats.valueFormat.format(x.getWilliamsR(p[1], cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        canvas.drawText(msg, l, t, cp);// 绘制指标
    }
}
