/*
 * Draws the MACD sub-chart: a zero line, one vertical bar per visible bar for the MACD value, and
 * DIF and DEA polylines, followed by a header row of icons, title and the three values at one bar.
 * drawChart takes the value range from the source's getSpacing(), with element 0 as the top and
 * element 1 as the bottom, and scales to it. It draws the zero line first so bars and lines cover
 * it, then the bars while walking the visible bars, then the polylines at the end. The indicator
 * comes from the source's main indicator.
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
import com.wellebex.armo.sdk.common.indicator.MacdIndicator;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class MacdRenderer extends IndicatorRenderer {

	/**
	 * Reused endpoint buffer (x0, y0, x1, y1) for one bar, mapped in place through the scale
	 * matrix and then the translate matrix.
	 */
	private final float[] tmpPoints = new float[4];
	private List<Float> difPoints = new ArrayList<Float>();
	private List<Float> deaPoints = new ArrayList<Float>();

	/**
	 * Hairline (stroke width 0), non-antialiased border-colour paint used only for the zero line.
	 */
	private Paint linePaint;

	public MacdRenderer(Context context) {
		this.context = context;
		linePaint = new Paint();
		linePaint.setColor(ThemeManager.getInstance().getColor(ColorKey.BORDER_COLOR));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(0);
		linePaint.setAntiAlias(false);

		initPaint();
	}

	/**
	 * Draws a vertical bar at x from the base line, colored by the sign of the value.
	 */
	protected void drawColoredLine(Canvas canvas, float y0, float x,
			float y0Base, Paint paint) {
		// Zero counts as down: only strictly positive values take the up colour.
		if (y0 > 0) {
			paint.setColor(ThemeManager.getInstance().getColor(ColorKey.UP_COLOR));
		} else {
			paint.setColor(ThemeManager.getInstance().getColor(ColorKey.DOWN_COLOR));
		}

		tmpPoints[0] = tmpPoints[2] = x;
		// In top-relative units the bar runs from the value to zero; with a top of 5, a MACD of 2
		// spans 3 to 5 and -1 spans 6 to 5.
		tmpPoints[1] = y0Base - y0;
		tmpPoints[3] = y0Base;
		scaleMatrix.mapPoints(tmpPoints);
		translateMatrix.mapPoints(tmpPoints);
		canvas.drawLine(tmpPoints[0], tmpPoints[1], tmpPoints[2], tmpPoints[3],
				paint);
	}

	/**
	 * Draws the horizontal zero line for the range fenzi..fenmu, or a line at mid-height when the range is empty.
	 */
	public void drawHorizontalLine(Canvas canvas, RectF contentRect,
			float fenzi, float fenmu, Paint paint) {
		float a = fenzi - fenmu;
		// A range narrower than 0.00001 would mean dividing by nearly zero below, so the line goes
		// to mid-height instead.
		if (Math.abs(a) < 0.00001) {
			canvas.drawLine(
					contentRect.left,
					contentRect.top + contentRect.height() / 2,
					contentRect.right,
					contentRect.top + contentRect.height() / 2,
					paint);
		}else {
			// Zero lies fenzi / (fenzi - fenmu) of the height down; top 0, height 80, fenzi 5 and
			// fenmu -3 give 80 × 5 / 8 = 50, truncated to an int.
			int y = (int) (contentRect.top + (contentRect.height() * (fenzi - 0) / (a)));
			canvas.drawLine(contentRect.left, y, contentRect.right, y, paint);
		}
	}

	@Override
	public void drawChart(KlineSource data, Canvas canvas, float chartWidth,
			float chartSpacing, Paint paint, RectF contentRect) {
		int start = data.getStartIndex();
		int count = data.getEndIndex() + start - 1;
		difPoints.clear();
		deaPoints.clear();

		float tempDif = 0;
		float tempDea = 0;

		float dw = chartWidth + chartSpacing;

		float[] range = data.getSpacing();
		
		applyScale(range[0] - range[1], contentRect);

		drawHorizontalLine(canvas, contentRect, range[0], range[1], linePaint);

		MacdIndicator subIndicator = data.getMainIndicator();
		float x = (chartWidth + chartSpacing) / 2;

		for (int i = start; i <= count; i++, x += dw) {
			float macd = subIndicator.getMacd(i);
			float dif = subIndicator.getDif(i);
			float dea = subIndicator.getDea(i);

			// Bars are drawn for every bar, even when the range is flat.
			drawColoredLine(canvas, macd, x, range[0], paint);

			// An exactly flat range skips DIF and DEA on every bar, leaving both lists empty so no
			// lines are drawn.
			if (0 == range[0] - range[1]) {
				continue;
			}

			if (i != start) {
				difPoints.add(x - dw);
				difPoints.add(range[0] - tempDif);
				difPoints.add(x);
				difPoints.add(range[0] - dif);

				deaPoints.add(x - dw);
				deaPoints.add(range[0] - tempDea);
				deaPoints.add(x);
				deaPoints.add(range[0] - dea);
			}

			tempDif = dif;
			tempDea = dea;
		}

		// draws lines
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
		drawLines(canvas, paint, difPoints);
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
		drawLines(canvas, paint, deaPoints);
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
		if(null!= contentRect && contentRect.height() > 0){
			// Baseline a quarter font height above the content bottom, clamped to the bottom when
			// the font height is not positive.
			y = contentRect.bottom-fontHeight/4;
			if(!(y<contentRect.bottom)){
				y = contentRect.bottom;
			}
		}
		Bitmap leftBitmap = BitmapUtil.loadBitmap(context, R.drawable.fzyuncan_left);
		int leftW = ButtonStyler.dpToPx(12f);
		int leftH = ButtonStyler.dpToPx(12f);
		leftBitmap = BitmapUtil.scaleBitmap(leftBitmap,leftW,leftH);
		canvas.drawBitmap(leftBitmap,x,y - ButtonStyler.dpToPx(10f),this.paint);
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
		float temp = x;
		int space = ButtonStyler.dpToPx(2.5f);
		canvas.drawText("MACD云参",temp + leftBitmap.getWidth() + space, y, paint);
		x = temp + leftBitmap.getWidth() + space + paint.measureText("MACD云参");
		x += SplitWidthConfig.getSplitWidth();

		MacdIndicator subIndicator = data.getMainIndicator();
		String value = "DIFF:" + QuoteTool.twoDecimalFormat.format(subIndicator.getDif(pos));
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_0));
		canvas.drawText(value, x, y, paint);

		x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
		value = "DEA:" + QuoteTool.twoDecimalFormat.format(subIndicator.getDea(pos));
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.ZHIBIAO_COLOR_1));
		canvas.drawText(value, x, y, paint);

		x += paint.measureText(value) + SplitWidthConfig.getSplitWidth();
		// The MACD value is written in the plain text colour rather than an indicator colour.
		value = "MACD:" + QuoteTool.twoDecimalFormat.format(subIndicator.getMacd(pos));
		paint.setColor(ThemeManager.getInstance().getColor(ColorKey.CHAR_COLOR));
		canvas.drawText(value, x, y, paint);
		x += ButtonStyler.dpToPx(2.5f) + paint.measureText(value);
		Bitmap rightBitmap = BitmapUtil.loadBitmap(context,R.drawable.fzyuncan_right);
		int rightW = ButtonStyler.dpToPx(12f);
		int rightH = ButtonStyler.dpToPx(12f);
		rightBitmap = BitmapUtil.scaleBitmap(rightBitmap,rightW,rightH);
		canvas.drawBitmap(rightBitmap, x, y - ButtonStyler.dpToPx(10f),this.paint);
		// setSize gets the right icon's left edge and contentRect.top.
		if(null!= contentRect){
			setSize(x,contentRect.top);
		}
		
	}

}
