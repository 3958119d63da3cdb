/*
 * Draws a multi-day trend chart in which each trading day takes one fifth of the price area, and
 * fewer than five days are pushed to the right. A FiveDayPresenterImpl created in initConfig holds
 * the data and formats prices. The request methods hand packets to it on the UI thread, and
 * drawPriceContent renders whatever it holds. drawDayLines stores emptySlots, divisor and
 * pointCount, and drawCurrentPoint and getIndexAt reuse them to map between point index and x, so
 * touch mapping matches the chart only after a draw has run.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.app.xm.R;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.quote.chart.model.FiveDayData;
import com.cylelor.quote.chart.model.TimePoint;
import com.cylelor.quote.chart.presenter.FiveDayPresenter;
import com.cylelor.quote.chart.presenter.FiveDayPresenterImpl;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

public class FiveDayView extends BaseTrendView implements FiveDayDelegate {

	private FiveDayPresenter presenter;

	/**
	 * Layout from the last drawDayLines call: the number of empty day columns on the left, the gap
	 * count over all drawn days, and the total points actually drawn. invalidateFocus zeroes all
	 * three.
	 */
	private int emptySlots = 0;
    private int divisor = 0;
    private int pointCount = 0;

	public FiveDayView(Context context) {
		super(context);
	}

	@Override
	public void initConfig() {
		presenter = new FiveDayPresenterImpl(this);
	}

	@Override
	public void loadDimensions() {
		super.loadDimensions();
		// Overrides the line width that the base loadDimensions sets, so it must come after the
		// super call.
		lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_five_day_line_width);
	}

	@Override
	public void reset() {
		super.reset();
		presenter.reset();
	}

	public void setStock(StockInfo2 stock) {
		// Clears the cached layout and focus first, so no cross line or index mapping from the
		// previous stock carries into the next draw.
		invalidateFocus();
		presenter.setStock(stock);
		invalidate();
	}

	/**
	 * Places five labels from top to bottom: the maximum, the midpoint of maximum and previous
	 * close, the previous close, the midpoint of previous close and minimum, and the minimum.
	 * Percentages are relative to the previous close. For example, previous close 10 and max 11
	 * give 0.1 at the top and 0.05 at the upper midpoint, whose price is 10.5. A zero previous
	 * close shows "--".
	 */
	private void drawPriceInfo(Canvas canvas, Paint paint, FiveDayData data) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(smallTextSize);

		int height = getTextHeight(paint);
		float preClose = data.getPreClose();
		drawPercentLabel(canvas, preClose == 0 ? "--"
				: presenter.formatPrice(preClose), true, height, priceRect.top
				+ (priceRect.height() + height / 2) / 2, paint);

		// 上中点：上限/均线
		double ratio = (data.getMaxPrice() - data.getPreClose())
				/ data.getPreClose();
		// The up labels get an explicit "+" prefix, and the down labels below add no prefix.
		String percent = preClose == 0 ? "--" : "+"
				+ ButtonStyler.formatPercent(ratio);
		drawUpLabels(canvas, presenter.formatPrice(data.getMaxPrice()), percent,
				height, priceRect.top + height - borderGap * 4, paint);
		//均值
		drawUpLabels(canvas,
				presenter.formatPrice((data.getMaxPrice() + data.getPreClose()) / 2),
				preClose == 0 ? "--" : "+" + ButtonStyler.formatPercent(ratio / 2),
				height, priceRect.top + priceRect.height() / 4 + height / 2, paint);

		//下中点：下限/均线
		ratio = (data.getMinPrice() - data.getPreClose()) / data.getPreClose();
		drawDownLabels(canvas,
				presenter.formatPrice((data.getMinPrice() + data.getPreClose()) / 2),
				preClose == 0 ? "--" : ButtonStyler.formatPercent(ratio / 2), height,
				priceRect.bottom - priceRect.height() / 4 + height / 2, paint);

		drawDownLabels(canvas, presenter.formatPrice(data.getMinPrice()),
				preClose == 0 ? "--" : ButtonStyler.formatPercent(ratio), height, priceRect.bottom - 3f,
				paint);
	}

	/**
	 * Centres one date in each day column. Example: width 500 and three labels give 100-wide
	 * columns and two empty ones, so the centres fall at left+250, 350 and 450.
	 */
	private void drawDateLabels(Canvas canvas, Paint paint, List<String> labels) {
		if (labels == null || labels.size() <= 0) {
			return;
		}
		paint.setColor(ResourceManager.getColorValue("fenshiTradeTimeColor"));
		paint.setTextSize(smallTextSize);
		paint.setStrokeWidth(0);
		paint.setTypeface(customTypeface);
		paint.setAntiAlias(true);
		// The caller's style is saved and restored at the end, because the same Paint goes on to
		// drawDayLines and the later steps.
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		
		// 固定五个交易日的位置，不足五日时靠右对齐
		int empty = 5 - labels.size();
		float daySpan = priceRect.width() / 5;
		float dayWidth = daySpan;
		float x = priceRect.left;
		if (empty > 0) {
		    x += empty * dayWidth;
		}
		for (int i = 0; i < labels.size(); i++) {
			drawTimeLabel(canvas, labels.get(i), Paint.Align.CENTER, x + dayWidth / 2, paint);
			x += daySpan;
		}

		paint.setStyle(style);
	}
	
	/**
	 * Draws each day in its own fifth-width column, clipped at the right edge, with segmentCount -
	 * 1 gaps per day; only the final day passes isLast true. divisor counts gaps as if all drawn
	 * days were one line, so three days with a point count of 241 give 722. pointCount sums the
	 * points actually present, which can be fewer for an unfinished day.
	 */
	private void drawDayLines(Canvas canvas, Paint paint, FiveDayData data) {
		List<List<TimePoint>> days = data.getDayPoints();

		emptySlots = 5 - days.size();
		int segmentCount = presenter.getPointCount();
		divisor = days.size() * segmentCount - 1;
		float daySpan = priceRect.width() / 5;
		float segmentSpan = priceRect.width() / divisor;
		float dayWidth = daySpan;
		float x = priceRect.left;
		if (emptySlots > 0) {
			x += emptySlots * dayWidth;
		}

		pointCount = 0;

		for (int i = 0; i < days.size(); i++) {
			List<TimePoint> points = days.get(i);
			pointCount += points.size();

			boolean isLast = i == days.size() - 1;
			float right = x + daySpan;
			if (right > priceRect.right) {
				right = priceRect.right;
			}

			drawTrendLines(canvas, x, right, segmentCount - 1, points,
					data.isTrading(), data.getTotalVolume(), data.getPreClose(),
					data.getMaxPrice(), data.getPriceRange(), paint, isLast);

			x += dayWidth;
		}
	}

	/**
	 * With no cross line shown, this draws the latest point's volume label and reports that point
	 * to the listener with position -1 instead of an index.
	 */
	private void drawLastPoint(Canvas canvas, FiveDayData data) {
		if (data.getDayPoints().size() <= 0) {
			return;
		}
		TimePoint lastPoint = data.getLastPoint();
		if (lastPoint == null) {
			return;
		}
		int position = -1;

		drawVolumeLabel(canvas, lastPoint, paint);

		if (crossLineListener != null) {
			crossLineListener.onCrossLineMoved(new CrossLineInfo(lastPoint,
					position, data.getPreClose(), presenter.getPrecision()));
		}
	}

	/**
	 * Inverts getIndexAt: x starts after the empty columns, and divisor gaps are spread over the
	 * rest of the width. Example: left 0, width 500 and two empty columns give a start of 200;
	 * position 361 with divisor 722 gives 200 + 361*300/722 = 350. For y, max 11, range 2 and
	 * price 10 land halfway down.
	 */
	private void drawCurrentPoint(Canvas canvas, FiveDayData data, Paint paint) {
		CrossLineInfo info = data.getCrossLine();
		if (info == null) {
			return;
		}
		float x = priceRect.left;
		if (emptySlots > 0) {
            x += priceRect.width() * emptySlots / 5;
        }
        x += info.getPosition() * (priceRect.right - x) / divisor;
        float y = priceRect.top + (float) ((data.getMaxPrice() - info.getPrice()) / data
                .getPriceRange()) * priceRect.height();

		drawFocusCircle(canvas, x, y, paint);

		drawCrossLine(canvas, x, y, info, paint);

		// draw marginal labels: price / change / time label
        drawTimeCrossLabel(canvas, x, y, info, paint);

		if (crossLineListener != null) {
			crossLineListener.onCrossLineMoved(info);
		}
	}

	@Override
	public boolean isCrossLineShown() {
		return presenter.getData().getCrossLine() != null;
	}

	@Override
	public void onLongPress(float x, float y) {
		final int index = getIndexAt(x, y);
		onIndexChanged(index);
	}

    /**
     * Maps touch x to a global point index using the layout from the last drawDayLines. Touches
     * left of the first drawn day return 0, and anything past the last real point clamps to
     * pointCount - 1, or 0 when there is at most one point. Example: start 200, right edge 500,
     * divisor 722 and x 350 give (int)(722*150/300) = 361.
     */
    @Override
    public int getIndexAt(float x, float y) {
        float beginX = priceRect.left;
        if (emptySlots > 0) {
            beginX += priceRect.width() * emptySlots / 5;
        }
        if (x < beginX) {
            return 0;
        }
        int result = 0;
        float daySpan = priceRect.right - beginX;
        int maxCount = 0;
        if (pointCount - 1 > 0) {
            maxCount = pointCount - 1;
        } else {
            maxCount = result;
        }
        if (x >= priceRect.right) {
            result = maxCount;
        } else if (x > beginX + maxCount * daySpan / divisor) {
            result = maxCount;
        } else {
            result = (int) (divisor * (x - beginX) / daySpan);
        }
        if (x >= priceRect.right || result > maxCount) {
            result = maxCount;
        }
        return result;
    }

	@Override
	public void onIndexChanged(final int index) {
		// The presenter update is queued on the UI thread while the listener is called at once, so
		// onCrossLineShown runs before the presenter sees the new index.
		post(new Runnable() {
			@Override
			public void run() {
				presenter.onIndexChanged(index);
			}
		});
		if (crossLineListener != null) {
			crossLineListener.onCrossLineShown();
		}
	}

	@Override
	public void onCrossLineHide() {
		post(new Runnable() {
			@Override
			public void run() {
				presenter.onCrossLineHide();
			}
		});
		if (crossLineListener != null) {
			crossLineListener.onCrossLineHidden();
		}
	}

	@Override
	public void drawPriceContent(Canvas canvas, Paint paint) {
		if (presenter.hasData()) {
			FiveDayData data = presenter.getData();
			drawDateLabels(canvas, paint, data.getDateLabels());
			drawDayLines(canvas, paint, data);
			drawPriceInfo(canvas, paint, data);
			drawVolumeText(canvas, data.getTotalVolume(), paint);
			if (presenter.getData().getCrossLine() != null) {
				drawCurrentPoint(canvas, presenter.getData(), paint);
			} else {
				drawLastPoint(canvas, presenter.getData());
			}
		}
	}

	private void drawVerticalLines(Canvas canvas, List<Integer> xs, Paint paint) {
		drawDashedVerticalLines(canvas, priceRect, xs, paint);
	}

	private void drawHorizontalLines(Canvas canvas, List<Integer> ys, Paint paint) {
		drawDashedVerticalLines(canvas, volumeRect, ys, paint);
	}

	/**
	 * Returns the four inner column boundaries at fifths of the price width; the outer edges are
	 * left out.
	 */
	private List<Integer> init() {
		List<Integer> xs = new ArrayList<Integer>();

		float span = priceRect.width() / 5;
		for (int i = 1; i < 5; i++) {
			xs.add((int) (priceRect.left + i * span));
		}

		return xs;
	}

	/**
	 * The same x positions are drawn as dashed day separators in both the price area and the
	 * volume area.
	 */
	@Override
	public void drawOverlay(Canvas canvas, Paint paint) {
		List<Integer> xs = init();

		drawVerticalLines(canvas, xs, paint);

		drawHorizontalLines(canvas, xs, paint);
	}

	/**
	 * Posting means the presenter gets the packet on the view's UI thread, whatever thread calls
	 * this.
	 */
	public void requestQuote(final PushData push, final StockInfo2 stock) {
		post(new Runnable() {
			@Override
			public void run() {
				presenter.requestQuote(push, stock);
			}
		});
	}

	public void requestMinute(final BaseResponse request, final StockInfo2 stock) {
		post(new Runnable() {
			@Override
			public void run() {
				presenter.requestMinute(request, stock);
			}
		});
	}

	private void invalidateFocus() {
		emptySlots = 0;
        divisor = 0;
        pointCount = 0;
		presenter.clearFocus();
	}

}
