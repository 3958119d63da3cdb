/*
 * Shared chart-drawing helpers: text height as font bottom minus top, rounded up, and one reusable
 * 4-on, 2-off dash effect.
 */
package com.cylelor.quote.kline.draw;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class ChartPaintUtils {

	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.bottom - fm.top);
	}

	public final static DashPathEffect dashEffect = new DashPathEffect(new float[] { 4, 2 }, 0);

}
