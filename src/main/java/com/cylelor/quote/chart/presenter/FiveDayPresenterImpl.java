/*
 * Keeps one FiveDayData and fills it from outside input. requestMinute rebuilds all days from a
 * packet, requestQuote writes a pushed price into the newest point, and onIndexChanged and
 * onCrossLineHide set or clear the cross line. Each path that changes data calls data.update
 * before delegate.refresh, so the view draws recomputed bands. setStock decides whether earlier
 * data survives: it is kept for the same code and cleared for any other. The point count comes
 * from the market's TrendData, not from the loaded points.
 */
package com.cylelor.quote.chart.presenter;

import com.cylelor.quote.chart.FiveDayDelegate;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.quote.chart.model.FiveDayData;
import com.cylelor.quote.chart.model.TimePoint;
import com.cylelor.quote.chart.model.TrendData;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a five-day packet into its days by the "date" of each row and keeps the last five.
 */
public class FiveDayPresenterImpl implements FiveDayPresenter {
    private static final int DAYS = 5;

    private final FiveDayDelegate delegate;
    private final FiveDayData data = new FiveDayData();
    private StockInfo2 stock;
    /**
     * Until a stock is set, this uses the session layout forStock gives for null.
     */
    private TrendData trendData = TrendData.forStock(null);
    /**
     * Two price decimals until setStock reads the stock's own.
     */
    private int precision = 2;

    public FiveDayPresenterImpl(FiveDayDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setStock(StockInfo2 stock) {
        // Days and previous close are cleared when no stock was shown, the new stock is null, or
        // the codes differ; the same code keeps both.
        if (this.stock == null || stock == null || this.stock.getCodeInfo() == null
                || !this.stock.getCodeInfo().equals(stock.getCodeInfo())) {
            data.clear();
            data.setPreClose(0);
        }
        this.stock = stock;
        if (stock != null) {
            precision = ButtonStyler.getPriceDecimals(stock.getCodeInfo());
            trendData = TrendData.forStock(stock);
            // The stock's previous close is used only when none was kept, so a packet's pre_close
            // survives re-setting the same stock.
            if (data.getPreClose() == 0) {
                data.setPreClose(stock.getPrevClosePrice());
            }
        }
        data.update();
    }

    @Override
    public void reset() {
        // preClose is left as it was; only the days, labels and cross line go.
        data.clear();
        data.update();
        delegate.refresh();
    }

    @Override
    public void clearFocus() {
        data.setCrossLine(null);
    }

    @Override
    public boolean hasData() {
        // True when any day holds at least one point.
        return data.getLastPoint() != null;
    }

    @Override
    public FiveDayData getData() {
        return data;
    }

    @Override
    public int getPointCount() {
        // Slots in one day's sessions: 09:30-11:30 and 13:00-15:00 give 1 + 120 + 120 = 241.
        return trendData.getMinuteCount();
    }

    @Override
    public int getPrecision() {
        return precision;
    }

    @Override
    public String formatPrice(double price) {
        return ButtonStyler.formatPrice(stock == null ? null : stock.getCodeInfo(), price);
    }

    @Override
    public void onIndexChanged(int index) {
        TimePoint point = data.getPointAt(index);
        // An index past every day leaves the cross line as it was and skips the redraw.
        if (point == null) {
            return;
        }
        data.setCrossLine(new CrossLineInfo(point, index, data.getPreClose(), precision));
        delegate.refresh();
    }

    @Override
    public void onCrossLineHide() {
        data.setCrossLine(null);
        delegate.refresh();
    }

    @Override
    public void requestMinute(BaseResponse packet, StockInfo2 stock) {
        // A packet for a different code is ignored; when either stock is null, the packet is
        // taken.
        if (packet == null || (this.stock != null && stock != null
                && !this.stock.getCodeInfo().equals(stock.getCodeInfo()))) {
            return;
        }
        // The packet replaces every day; preClose changes only when the first row has a positive
        // pre_close.
        data.clear();
        int date = Integer.MIN_VALUE;
        List<TimePoint> day = null;
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.moveToRow(i);
            TimePoint point = TimePoint.fromRow(packet);
            // A new day starts at the first row and whenever the date differs from the previous
            // row's, so rows are expected grouped by date, and a date that reappears later starts
            // another day.
            if (point.getDate() != date || day == null) {
                if (i == 0 && packet.getFloat("pre_close") > 0) {
                    data.setPreClose(packet.getFloat("pre_close"));
                }
                date = point.getDate();
                day = new ArrayList<TimePoint>();
                data.getDayPoints().add(day);
                data.getDateLabels().add(dateLabel(date));
            }
            day.add(point);
        }
        // Keeps the newest five days by dropping from the front, with labels dropped alongside so
        // the two lists stay paired: seven days lose the two oldest.
        while (data.getDayPoints().size() > DAYS) {
            data.getDayPoints().remove(0);
            data.getDateLabels().remove(0);
        }
        data.update();
        delegate.refresh();
    }

    @Override
    public void requestQuote(PushData push, StockInfo2 stock) {
        TimePoint last = data.getLastPoint();
        // Needs loaded points and a matching shown stock; otherwise the push is ignored.
        if (push == null || last == null || this.stock == null || stock == null
                || !this.stock.getCodeInfo().equals(stock.getCodeInfo())) {
            return;
        }
        // A non-positive price is ignored; otherwise only the last point of the newest non-empty
        // day changes.
        if (push.getNewPrice() > 0) {
            last.setPrice(push.getNewPrice());
            data.update();
            delegate.refresh();
        }
    }

    /** 20240105 gives "01-05". */
    private static String dateLabel(int date) {
        // 20240105 / 100 gives 202401, and % 100 leaves the month, 1.
        int month = date / 100 % 100;
        int dayOfMonth = date % 100;
        return (month < 10 ? "0" : "") + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
    }
}
