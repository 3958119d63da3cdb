package com.cylelor.quote.chart.model;

/**
 * One trading session of a day, e.g. 09:30 to 11:30. span counts its minutes with both ends, count
 * the ticks drawn inside it every getTotalSlots() minutes.
 */
public class TrendPoint {
    private static final int TOTAL_SLOTS = 60;

    private final int start;
    private final int end;

    public TrendPoint(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static int getTotalSlots() {
        return TOTAL_SLOTS;
    }

    private static int minutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }

    private static String label(int hhmm) {
        int minute = hhmm % 100;
        return hhmm / 100 + ":" + (minute < 10 ? "0" : "") + minute;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getSpan() {
        return minutes(end) - minutes(start) + 1;
    }

    public int getCount() {
        int count = (getSpan() - 1) / TOTAL_SLOTS;
        return (getSpan() - 1) % TOTAL_SLOTS == 0 ? count - 1 : count;
    }

    public boolean contains(int hhmm) {
        return hhmm >= start && hhmm <= end;
    }

    /** Minutes from the session start, or -1 outside it. */
    public int offsetOf(int hhmm) {
        return contains(hhmm) ? minutes(hhmm) - minutes(start) : -1;
    }

    public String getStartLabel() {
        return label(start);
    }

    public String getEndLabel() {
        return label(end);
    }
}
