/*
 * Draws volume bars against the source's price step as full scale, and labels the top and middle
 * of that scale on the right plus the cursor bar's volume or amount on the left.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.draw.ChartPaintUtils;
import com.cylelor.quote.kline.model.BarWidthConfig;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.helper.ButtonStyler;

public class VolumeAxisRenderer extends IndicatorRenderer {

    private Paint paint3;

    public VolumeAxisRenderer(Paint p3) {
        this.paint3 = p3;
    }

    @Override
    public void drawChart(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area) {
        // Bars use paint3 rather than the passed paint, and become single lines when the bar width
        // counts as minimal.
        VolumeMaRenderer.drawVolume(system,system.getPriceStep(),canvas,gap,bar,paint3,area,
                BarWidthConfig.getInstance().isMinWidth(gap));
    }

    @Override
    public void drawLabels(KlineSource system, Canvas canvas, float gap, float bar, Paint cp, RectF area, RectF pos) {
        float stepV = system.getPriceStep();
        String laelMsg = ButtonStyler.formatNumber((long) stepV + "",2);// 成交量最大值显示
        // Both values are truncated to whole numbers first, so a step of 1001.7 gives 1001 at the
        // top and 500 in the middle.
        String labelMidMsg = ButtonStyler.formatNumber((long) stepV / 2L + "",2);// 成交量中间值显示
        float h = ChartPaintUtils.getFontHeight(cp);
        cp.setTextAlign(Paint.Align.RIGHT);
        cp.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
        canvas.drawText(laelMsg, pos.right, pos.top + h, cp);
        // The middle label's baseline sits half a font height below the area's vertical centre,
        // centring the text on it.
        canvas.drawText(labelMidMsg, pos.right, pos.top + (pos.height() + h) / 2, cp);
        int cursor = system.getCursor() - 1;
        if (system.isLoaded()) {
            cursor = system.getCount();
        }
        cp.setTextAlign(Paint.Align.LEFT);
        float l = pos.left;
        float t = pos.top + h;// 设置文本位置
        if (area != null && area.height() > 0) {
            t = area.bottom - h / 4;
            if (!(t < area.bottom)) {
                t = area.bottom;
            }
        }
        KBar kb = system.getBar(cursor);
        long v = kb.getVolume();
        // Shows the bar's amount instead of its volume when amount mode holds for the visible
        // count.
        String msg = "量 " + ButtonStyler.formatNumber( "" + (ButtonStyler.isAmountMode(system.getVisibleCount()) ? kb.getAmount() : v),2);
        canvas.drawText(msg, l, t, cp);// 绘制标题
    }
}
