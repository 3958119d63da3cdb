/*
 * Holds one minute's trend values, built either from a packet row through fromRow or directly.
 * Only price can change after construction, which lets a pushed last price be written into the
 * newest point in place. date is filled only by fromRow and stays 0 for the constructor.
 */
package com.cylelor.quote.chart.model;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * One minute of a trend: time as hhmm, last price, average price and the minute's volume.
 */
public class TimePoint {
    /**
     * FiveDayPresenterImpl reads this as yyyymmdd when it groups rows into days.
     */
    private int date;
    private int time;
    private float price;
    private float averagePrice;
    private long volume;

    public TimePoint(int time, float price, float averagePrice, long volume) {
        this.time = time;
        this.price = price;
        this.averagePrice = averagePrice;
        this.volume = volume;
    }

    /** Reads the current row of a trend packet. */
    public static TimePoint fromRow(BaseResponse packet) {
        // Reads the columns "time", "price", "avg_price", "volume" and "date" from the row the
        // packet is currently on, so moveToRow has to come first.
        TimePoint point = new TimePoint(packet.getInt("time"), packet.getFloat("price"),
                packet.getFloat("avg_price"), packet.getLong("volume"));
        point.date = packet.getInt("date");
        return point;
    }

    public int getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public long getVolume() {
        return volume;
    }

    public String getTimeText() {
        // 930 gives hour 9 and minute 30, so the text is "09:30"; 1305 gives "13:05".
        int hour = time / 100;
        int minute = time % 100;
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }
}
