/*
 * Draws three RSI lines, one per configured period, in the indicator area and writes a label row
 * with the current RSI values. drawChart finds the overall minimum and maximum of the three
 * periods over the visible range, sets the shared Y scale from that span, then builds a segment
 * list per period and hands each to the base drawLines. drawLabels picks the cursor bar and lays
 * out the title and values left to right, each placed after the previous one's measured width plus
 * the configured split width.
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
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;

import java.util.ArrayList;
import java.util.List;

public class RsiRenderer extends IndicatorRenderer {

    /**
     * Segment buffers for the three periods, each holding x1,y1,x2,y2 groups; they are reused and
     * cleared at the start of every drawChart.
     */
    private List<Float> lines0 = new ArrayList<Float>();
    private List<Float> lines1 = new ArrayList<Float>();
    private List<Float> lines2 = new ArrayList<Float>();

    /**
     * Folds the smallest RSI of all three periods over start..end into the passed-in min; maxHigh
     * below does the same for the largest.
     */
    private float minLow(int start, int end, float min, RsiIndicator x, int[] periods) {
        float min1 = Math.min(x.getMinRsi(periods[0], start, end), min);
        float min2 = Math.min(x.getMinRsi(periods[1], start, end), min1);
        return Math.min(x.getMinRsi(periods[2], start, end), min2);
    }

    private float maxHigh(int start, int end, float max, RsiIndicator x, int[] periods) {
        float max1 = Math.max(x.getMaxRsi(periods[0], start, end), max);
        float max2 = Math.max(x.getMaxRsi(periods[1], start, end), max1);
        return Math.max(x.getMaxRsi(periods[2], start, end), max2);
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        int start = source.getStartIndex();
        // Last index drawn: start 100 with getEndIndex() 50 gives bars 100 to 149 inclusive.
        int end = source.getEndIndex() + start - 1;
        lines0.clear();
        lines1.clear();
        lines2.clear();
        float step = gap + bar;
        RsiIndicator x = source.getCostSeries();
        // Starting max at 0 keeps the top of the range at 0 or above, while min starting at
        // Float.MAX_VALUE comes wholly from the data.
        float max = 0;
        float min = Float.MAX_VALUE;
        int[] periods = KlineSettings.getRsiPeriods();
        max = maxHigh(start, end, max, x, periods);
        min = minLow(start, end, min, x, periods);
        // Y is plotted as max minus value, so with RSI between 20 and 80 the scale is 60: a value
        // of 80 lands at area.top and 20 at area.bottom.
        applyScale(max - min, area);
        float v00 = 0;
        float v0;
        float v10 = 0;
        float v1 = 0;
        float v20 = 0;
        float v2 = 0;
        // X starts at the centre of the first slot and moves one gap plus bar per bar.
        float crt = (gap + bar) / 2;
        for (int d = start; d <= end; d++) {
            v0 = x.getRsi(periods[0], d);
            v1 = x.getRsi(periods[1], d);
            v2 = x.getRsi(periods[2], d);
            if (d != start) {
                // A segment is kept only when both its ends are nonzero, so a zero value at either
                // end leaves a gap in that line.
                if (0 != v00 && 0 != v0) {
                    lines0.add(crt - step);
                    lines0.add(max - v00);
                    lines0.add(crt);
                    lines0.add(max - v0);
                }
                if (0 != v10 && 0 != v1) {
                    lines1.add(crt - step);
                    lines1.add(max - v10);
                    lines1.add(crt);
                    lines1.add(max - v1);
                }
                if (0 != v20 && 0 != v2) {
                    lines2.add(crt - step);
                    lines2.add(max - v20);
                    lines2.add(crt);
                    lines2.add(max - v2);
                }

            }
            v00 = v0;
            v10 = v1;
            v20 = v2;
            crt += step;
        }
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, cp, lines0);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        drawLines(canvas, cp, lines1);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        drawLines(canvas, cp, lines2);
    }

    @Override
    public void drawLabels(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        // The cursor bar is one before getCursor(), but once isLoaded() is true getCount() is used
        // instead.
        int cursor = source.getCursor() - 1;
        if (source.isLoaded()) {
            cursor = source.getCount();
        }
        cp.setTextAlign(Paint.Align.LEFT);
        float h = ChartPaintUtils.getFontHeight(cp);
        float l = pos.left;
        float t = pos.top + h;// 设置文本位置
        // With a usable area the baseline sits a quarter font height above its bottom; the negated
        // test also sends a NaN result to area.bottom.
        if (area != null && area.height() > 0) {
            t = area.bottom - h / 4;
            if (!(t < area.bottom)) {
                t = area.bottom;
            }
        }
        int[] p = KlineSettings.getRsiPeriods();
        String title = formatLabel("RSI", p);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(title, l, t, cp);// 绘制标题
        l += cp.measureText(title) + SplitWidthConfig.getSplitWidth();// 移动X轴
        RsiIndicator x = source.getCostSeries();
        String msg = "RSI" + p[0] + ":" + NumberFormats.valueFormat.format(x.getRsi(p[0], cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(msg, l, t, cp);// 绘制指标
        l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();// 移动X轴
        msg = "RSI" + p[1] + ":" + NumberFormats.valueFormat.format(x.getRsi(p[1], cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        canvas.drawText(msg, l, t, cp);// 绘制指标
        l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();// 移动X轴
        msg = "RSI" + p[2] + ":" + NumberFormats.valueFormat.format(x.getRsi(p[2], cursor));
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_2));
        canvas.drawText(msg, l, t, cp);// 绘制指标
    }
}
