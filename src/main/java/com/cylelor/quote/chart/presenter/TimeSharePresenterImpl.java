/*
 * Keeps TimeShareData for the shown stock and fills it from trend packets, minute packets and
 * pushed quotes. Packets go through merge, which places each row by its slot in the stock's
 * TrendData. Each path that changes data calls update before delegate.refresh. isShown and the
 * stock argument decide whether a packet feeds the main points or the overlay, and a null stock
 * counts as the shown one. setStock and reset swap in a new data object, so a result of getData
 * taken earlier still points at the old one.
 */
package com.cylelor.quote.chart.presenter;

import com.cylelor.quote.chart.TimeShareDelegate;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.quote.chart.model.TimePoint;
import com.cylelor.quote.chart.model.TimeShareData;
import com.cylelor.quote.chart.model.TrendData;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.MinutePacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.List;

/**
 * Keeps the minute points of the shown stock. A trend of another stock than the shown one is
 * taken as the overlay line.
 */
public class TimeSharePresenterImpl implements TimeSharePresenter {
    private final TimeShareDelegate delegate;
    private StockInfo2 stock;
    private TimeShareData data = new TimeShareData();
    private TrendData trendData = TrendData.forStock(null);
    private int precision = 2;

    public TimeSharePresenterImpl(TimeShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setStock(StockInfo2 stock) {
        // Only the same non-null code keeps the data; any other case starts fresh, losing points,
        // overlay and cross line.
        boolean same = this.stock != null && stock != null && this.stock.getCodeInfo() != null
                && this.stock.getCodeInfo().equals(stock.getCodeInfo());
        this.stock = stock;
        if (!same) {
            data = new TimeShareData();
        }
        if (stock != null) {
            precision = ButtonStyler.getPriceDecimals(stock.getCodeInfo());
            trendData = TrendData.forStock(stock);
            // Only a positive close is written, so a zero cannot overwrite one that is already
            // known.
            if (stock.getPrevClosePrice() > 0) {
                data.setPreClose(stock.getPrevClosePrice());
            }
        }
        data.update();
    }

    @Override
    public void reset() {
        // Unlike setStock, this calls no update, so the new object's bands stay at 0 until the
        // next packet or push.
        data = new TimeShareData();
        if (stock != null) {
            data.setPreClose(stock.getPrevClosePrice());
        }
        delegate.refresh();
    }

    @Override
    public void clearFocus() {
        data.setCrossLine(null);
    }

    @Override
    public boolean hasData() {
        return !data.getPoints().isEmpty();
    }

    @Override
    public TimeShareData getData() {
        return data;
    }

    @Override
    public TrendData getTrendData() {
        return trendData;
    }

    @Override
    public int getPointCount() {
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
        List<TimePoint> points = data.getPoints();
        if (points.isEmpty()) {
            return;
        }
        // The index is clamped to the loaded points: with 5 points, 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, points.size() - 1));
        data.setCrossLine(new CrossLineInfo(points.get(index), index, data.getPreClose(), precision));
        delegate.refresh();
    }

    @Override
    public void onCrossLineHide() {
        data.setCrossLine(null);
        delegate.refresh();
    }

    private boolean isShown(CodeInfo code) {
        // Always false while no stock is shown.
        return stock != null && code != null && code.equals(stock.getCodeInfo());
    }

    @Override
    public void requestTrend(TrendPacket packet, StockInfo2 stock) {
        if (packet == null) {
            return;
        }
        // A null stock or the shown stock replaces the main points; any other stock becomes the
        // overlay.
        if (stock == null || isShown(stock.getCodeInfo())) {
            data.getPoints().clear();
            merge(packet, data.getPoints());
            // merge leaves the packet on its last row, so pre_close is read from there.
            float preClose = packet.getRowCount() > 0 ? packet.getFloat("pre_close") : 0;
            if (preClose > 0) {
                data.setPreClose(preClose);
            }
        } else {
            data.getAvgPoints().clear();
            merge(packet, data.getAvgPoints());
            // A zero close here makes update center the overlay on its first point's price.
            data.setOverlay(stock.getStockName(), stock.getPrevClosePrice());
        }
        data.update();
        delegate.refresh();
    }

    @Override
    public void updateTrend(TrendPacket packet, StockInfo2 stock) {
        if (packet == null) {
            return;
        }
        // Nothing is cleared first, so rows update or extend the existing line.
        merge(packet, stock == null || isShown(stock.getCodeInfo()) ? data.getPoints() : data.getAvgPoints());
        data.update();
        delegate.refresh();
    }

    @Override
    public void requestMinute(MinutePacket packet, StockInfo2 stock) {
        // A minute packet for a different code is ignored; a null stock is taken.
        if (packet == null || (stock != null && !isShown(stock.getCodeInfo()))) {
            return;
        }
        merge(packet, data.getPoints());
        data.update();
        delegate.refresh();
    }

    @Override
    public void requestQuote(PushData push, CodeInfo info) {
        // A push is ignored until points exist, since it only adjusts the latest minute.
        if (push == null || !isShown(info) || data.getPoints().isEmpty()) {
            return;
        }
        if (push.getPreClose() > 0) {
            data.setPreClose(push.getPreClose());
        }
        if (push.getNewPrice() > 0) {
            // The new price goes onto the latest minute rather than adding a point.
            data.getPoints().get(data.getPoints().size() - 1).setPrice(push.getNewPrice());
        }
        data.update();
        delegate.refresh();
    }

    /** Puts each row at its minute: a later minute is appended, a known one replaced. */
    private void merge(BaseResponse packet, List<TimePoint> points) {
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.moveToRow(i);
            TimePoint point = TimePoint.fromRow(packet);
            // Rows whose time falls outside every session are skipped, for example 1200 for the
            // 09:30-11:30 and 13:00-15:00 layout.
            if (trendData.indexOf(point.getTime()) < 0) {
                continue;
            }
            int last = points.size() - 1;
            // A row for the same minute as the last point replaces it.
            if (last >= 0 && points.get(last).getTime() == point.getTime()) {
                points.set(last, point);
            } else if (last < 0 || trendData.indexOf(points.get(last).getTime()) < trendData.indexOf(point.getTime())) {
                points.add(point);
            } else {
                // An earlier minute replaces the point with the same time; if none has that time,
                // the row is dropped.
                for (int j = 0; j <= last; j++) {
                    if (points.get(j).getTime() == point.getTime()) {
                        points.set(j, point);
                        break;
                    }
                }
            }
        }
    }
}
