/*
 * Draws volume bars coloured by rise or fall, then two moving-average lines over them on the same
 * vertical scale, and writes a label row with the cursor bar's volume and both averages. The
 * static drawVolume, also called by VolumeAxisRenderer, maps through its own pair of matrices, so
 * bar drawing leaves the base class matrices alone. Bars hang from the full-scale value: data y is
 * stepV minus volume, scaled so stepV reaches the area bottom.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.BarWidthConfig;
import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class VolumeMaRenderer extends IndicatorRenderer {

    /**
     * Used by the static bar path; points is one reused four-float buffer overwritten by each
     * drawBar call.
     */
    private static Matrix scaleMatrix2 = new Matrix();
    private static Matrix translateMatrix2 = new Matrix();
    private static float[] points = new float[4];

    private List<Float> fs1 = new ArrayList<Float>();
    private List<Float> fs2 = new ArrayList<Float>();

    private Paint paint2;

    public VolumeMaRenderer(Paint paint2) {
        this.paint2 = paint2;
    }

    /**
     * Returns the larger of the average's minimum and maximum over start..end, used as its peak.
     */
    private float peakValue(MaIndicator ma, int start, int end) {
        float v = ma.getMinValue(start, end);
        v = Math.max(ma.getMaxValue(start, end), v);
        return v;
    }

    /**
     * In line mode draws a vertical line at center from top to bottom, otherwise a rectangle w
     * wide centred there; X passes through the matrices too, but its scale is 1 and the translate
     * moves only Y.
     */
    private static void drawBar(float top, float bottom, float center, float w, Canvas canvas, Paint paint,
                                boolean line) {
        if (line) {
            points[0] = center;
            points[1] = top;
            points[2] = center;
            points[3] = bottom;
            scaleMatrix2.mapPoints(points);
            translateMatrix2.mapPoints(points);
            canvas.drawLines(points, paint);
        } else {
            points[0] = center - w / 2;
            points[2] = w / 2 + center;
            points[1] = top;
            points[3] = bottom;
            scaleMatrix2.mapPoints(points);
            translateMatrix2.mapPoints(points);
            canvas.drawRect(points[0], points[1], points[2], points[3], paint);
        }
    }

    public static void drawVolume(KlineSource source, float stepV, Canvas canvas, float fixedWidth, float straight, Paint cp,
                                  RectF margin, boolean line) {
        // Nothing is drawn for a null or not-ready source.
        if (source == null || !source.isReady()) return;
        int start = source.getStartIndex();
        int end = source.getEndIndex() + start - 1;
        float crt = (fixedWidth + straight) / 2;
        float step = fixedWidth + straight;
        setupMatrices(stepV, margin);
        KBar k;
        float o;
        float c;
        long v;
        for (int d = start; d <= end; d++) {
            k = source.getBar(d);
            c = k.getClose();
            o = k.getOpen();
            // An invalid open falls back to getFallbackOpen() before the colour is chosen.
            if (ButtonStyler.isInvalid(o)) {
                o = k.getFallbackOpen();
            }
            v = k.getVolume();
            if (ButtonStyler.isAmountMode(source.getVisibleCount())) {
                v = (long) k.getAmount();
            }
            // Close above open is up, below is down; when they are equal the bar is down only if
            // its close is below the previous close, and index 0 counts as up. Up bars are stroked
            // hollow, down bars filled.
            if (c == o) {
                if (d == 0) {
                    setBarStyle(true, cp);
                } else {
                    if (c < k.getCloseAt(d - 1)) {
                        setBarStyle(false, cp);
                    } else {
                        setBarStyle(true, cp);
                    }
                }
            } else if (c > o) {
                setBarStyle(true, cp);
            } else {
                setBarStyle(false, cp);
            }
            // E.g. stepV 1000, v 250, margin height 200: top 750 and bottom 1000 scale to 150 and
            // 200, giving a 50 px bar that ends at the margin bottom.
            drawBar(stepV - v, stepV, crt, fixedWidth, canvas, cp, line);
            crt += step;
        }
    }

    private static void setBarStyle(boolean up, Paint cp) {
        if (up) {
            cp.setColor(ThemeManager.getInstance().getColor(ColorKey.UP_COLOR));
            cp.setStyle(Paint.Style.STROKE);
        } else {
            cp.setColor(ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR));
            cp.setStyle(Paint.Style.FILL);
        }
    }

    private static void setupMatrices(float stepV, RectF margin) {
        translateMatrix2.reset();
        translateMatrix2.setTranslate(0, margin.top);
        scaleMatrix2.reset();
        scaleMatrix2.setScale(1, margin.height() / stepV);
    }

    @Override
    public void drawChart(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        int start = source.getStartIndex();
        int end = source.getEndIndex() + start - 1;
        float crt;
        float step = gap + bar;
        fs1.clear();
        fs2.clear();
        MaIndicator x = source.getWrSeries();
        // 绘制成交量柱，成交量最大值用作均线绘图的缩放参数
        float stepV = Math.max(peakValue(x, start, end), source.getPriceStep());
        drawVolume(source,stepV,canvas,gap,bar,paint2,area,
                BarWidthConfig.getInstance().isMinWidth(gap));
        // 重设矩阵
        applyScale(stepV, area);
        float vd00 = 0;
        float vd1;
        float vd0;
        float vd10 = 0;
        crt = (gap + bar) / 2;
        for (int d = start; d <= end; d++) {
            vd1 = x.getValue(d);
            vd0 = x.getFirstValue(d);
            // Segments here are added for every bar after the first, zero values included.
            if (d != start) {
                // 均量线坐标
                fs1.add(crt - step);
                fs1.add(stepV - vd00);
                fs1.add(crt);
                fs1.add(stepV - vd0);
                fs2.add(crt - step);
                fs2.add(stepV - vd10);
                fs2.add(crt);
                fs2.add(stepV - vd1);
            }
            vd00 = vd0;
            vd10 = vd1;
            crt += step;
        }
        // 绘制均量线
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        drawLines(canvas, cp, fs1);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        drawLines(canvas, cp, fs2);
    }

    @Override
    public void drawLabels(KlineSource source, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        int cursor = source.getCursor() - 1;
        if (source.isLoaded()) {
            cursor = source.getCount();
        }
        cp.setTextAlign(Paint.Align.LEFT);
        float h = ChartPaintUtils.getFontHeight(cp);
        // Text is indented a quarter font height and, inside a usable area, sits half a font
        // height above its bottom.
        float l = pos.left + h / 4;
        float t = pos.top + h;// 设置文本位置
        if (area != null && area.height() > 0) {
            t = area.bottom - h / 2;
            if (!(t < area.bottom)) {
                t = area.bottom;
            }
        }
        KBar kb = source.getBar(cursor);
        int[] p = KlineSettings.getVolhsPeriods();
        long vol = kb.getVolume();
        String title = "VOL:";
        String msg = title + ButtonStyler.formatNumber("" + (ButtonStyler.isAmountMode(source.getVisibleCount()) ? kb.getAmount() : vol),2);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(msg, l, t, cp);// 绘制标题
        l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();// 移动X轴
        MaIndicator x = source.getWrSeries();
        // The first average is labelled with p[0] and the second with p[1]; both pass through
        // formatNumber with two decimals.
        msg = "MA" + p[0] + ":" + ButtonStyler.formatNumber(String.valueOf(x.getFirstValue(cursor)),2);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
        canvas.drawText(msg, l, t, cp);// 绘制指标
        l += cp.measureText(msg) + SplitWidthConfig.getSplitWidth();// 移动X轴
        msg = "MA" + p[1] + ":" + ButtonStyler.formatNumber(String.valueOf(x.getValue(cursor)),2);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
        canvas.drawText(msg, l, t, cp);// 绘制指标
    }
}
