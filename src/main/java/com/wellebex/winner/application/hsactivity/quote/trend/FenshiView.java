/*
 * Keeps the day's minute prices and averages in two lists, which setHistoryData fills and
 * clearData empties. onDraw draws them on a vertical scale centred on a base price. Those three
 * methods are synchronized on the view, so a load from another thread cannot change the lists
 * halfway through a draw, and postInvalidate lets them ask for a redraw from any thread. setStock
 * supplies the previous close and the code used for the base and the price labels.
 */
package com.wellebex.winner.application.hsactivity.quote.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.history.HistoryTrendPacket;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The time-share chart of one day: the price per minute (rows "price") and its average (rows "avg_price") over the
 * 241 minutes of a trading day, scaled symmetrically around the previous close, with the close as a dashed line;
 * its prices and the session's times labelled.
 */
public class FenshiView extends View {
    /** Shows the average-price legend of the chart. */
    public interface AvgDelegate {
        void show();

        void setAvgTextAva(boolean available);
    }

    /**
     * Fixes the x step at w / 240, so minute 0 sits on the left edge and minute 240 on the right
     * edge, whatever the list length.
     */
    private static final int MINUTES = 241;
    private final Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> prices = new ArrayList<>();
    private final List<Float> averages = new ArrayList<>();
    private StockInfo2 stock;
    private CodeInfo code;
    private float prevClose;
    private boolean land;
    /**
     * When false, the average line is neither drawn nor counted into the vertical range.
     */
    private boolean showAvg = true;
    private AvgDelegate avgDelegate;

    public FenshiView(Context context) {
        this(context, null);
    }

    public FenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pricePaint.setStyle(Paint.Style.STROKE);
        pricePaint.setStrokeWidth(ButtonStyler.dpToPx(1));
        pricePaint.setColor(Color.rgb(0x33, 0x66, 0xcc));
        avgPaint.setStyle(Paint.Style.STROKE);
        avgPaint.setStrokeWidth(ButtonStyler.dpToPx(1));
        avgPaint.setColor(Color.rgb(0xff, 0x99, 0x00));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(ButtonStyler.dpToPx(10));
    }

    public void setStock(StockInfo2 stock) {
        this.stock = stock;
        if (stock != null) {
            code = stock.getCodeInfo();
            prevClose = stock.getPrevClosePrice();
        }
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public boolean isLand() {
        return land;
    }

    public void setAvgDelegate(AvgDelegate delegate) {
        avgDelegate = delegate;
    }

    public synchronized void clearData() {
        prices.clear();
        averages.clear();
        postInvalidate();
    }

    /** Takes the minutes of a past day; the legend is told whether the average line applies. */
    public synchronized void setHistoryData(HistoryTrendPacket data, CodeInfo code, boolean showAvg) {
        this.code = code;
        this.showAvg = showAvg;
        prices.clear();
        averages.clear();
        // A packet without a positive previous close keeps the close that setStock gave.
        if (data.getPrevClosePrice() > 0) prevClose = data.getPrevClosePrice();
        for (Map<String, String> row : data.getRows()) {
            prices.add(ButtonStyler.toFloat(row.get("price")));
            averages.add(ButtonStyler.toFloat(row.get("avg_price")));
        }
        postInvalidate();
        if (avgDelegate != null) {
            avgDelegate.setAvgTextAva(showAvg);
            avgDelegate.show();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft(), top = getPaddingTop();
        canvas.drawRect(left, top, left + w, top + h, gridPaint);
        // The base is the previous close; without one it is the first price, and for an empty
        // chart it is 0.
        float base = prevClose > 0 ? prevClose : (prices.isEmpty() ? 0 : prices.get(0));
        float range = 0;
        for (int i = 0; i < prices.size(); i++) {
            // The range is the largest distance from the base among positive prices and, when
            // shown, positive averages, so both lines fit the box with the base on the midline.
            if (prices.get(i) > 0) range = Math.max(range, Math.abs(prices.get(i) - base));
            if (showAvg && i < averages.size() && averages.get(i) > 0) range = Math.max(range, Math.abs(averages.get(i) - base));
        }
        // A flat or empty day still gets a nonzero scale: a base of 10.00 gives a range of 0.10,
        // labelled 10.10, 10.00 and 9.90; with no base at all the range is 1.
        if (range <= 0) range = base > 0 ? base * 0.01f : 1f;
        canvas.drawLine(left, top + h / 2, left + w, top + h / 2, gridPaint);
        draw(canvas, prices, pricePaint, left, top, w, h, base, range);
        if (showAvg) draw(canvas, averages, avgPaint, left, top, w, h, base, range);
        // the prices at the top, the previous close and the bottom; the session's open, midday and close below
        float text = labelPaint.getTextSize(), gap = text / 4;
        canvas.drawText(price(base + range), left + gap, top + text, labelPaint);
        canvas.drawText(price(base), left + gap, top + h / 2 - gap, labelPaint);
        canvas.drawText(price(base - range), left + gap, top + h - gap, labelPaint);
        String[] times = {"09:30", "11:30/13:00", "15:00"};
        for (int i = 0; i < 3; i++) {
            // Label i is placed at i/2 of the width and shifted left by i/2 of its own width: the
            // first starts at the left edge, the second is centred and the third ends at the right
            // edge.
            float x = left + w * i / 2 - labelPaint.measureText(times[i]) * i / 2;
            canvas.drawText(times[i], i == 0 ? x + gap : i == 2 ? x - gap : x, top + h - text - gap, labelPaint);
        }
    }

    private String price(float v) {
        return code == null ? String.format(java.util.Locale.US, "%.2f", v) : ButtonStyler.formatPrice(code, v);
    }

    private void draw(Canvas canvas, List<Float> values, Paint paint, float left, float top, float w, float h, float base, float range) {
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < values.size() && i < MINUTES; i++) {
            float v = values.get(i);
            // Minutes with zero or negative values are skipped, so the path joins the points on
            // either side of a gap instead of dropping to zero.
            if (v <= 0) continue;
            // Example: with w = 480, minute 120 lands at left + 240; a value of base + range maps
            // to top and base - range maps to top + h.
            float x = left + w * i / (MINUTES - 1), y = top + h / 2 - (v - base) / range * (h / 2);
            if (started) path.lineTo(x, y);
            else path.moveTo(x, y);
            started = true;
        }
        canvas.drawPath(path, paint);
    }
}
