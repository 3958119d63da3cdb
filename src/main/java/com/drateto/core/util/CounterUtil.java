package com.drateto.core.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts outstanding answers of a batch: setCount before sending, isDecrementFinished once per answer.
 */
public class CounterUtil {
    private final AtomicInteger mCount = new AtomicInteger();

    public CounterUtil() {
    }

    public CounterUtil(int count) {
        mCount.set(count);
    }

    public void setCount(int count) {
        mCount.set(count);
    }

    public int get() {
        return mCount.get();
    }

    public int getmCount() {
        return mCount.get();
    }

    /** Counts one answer off; true when it was the last one outstanding. */
    public boolean isDecrementFinished() {
        return mCount.decrementAndGet() == 0;
    }
}
