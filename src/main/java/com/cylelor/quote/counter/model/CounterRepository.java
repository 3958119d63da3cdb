/*
 * Holds one lazily created shared store of daily bars: getCounterData appends copied history
 * entries, getCurrentData builds today's bar from a KBar, and getCounterEntryList slices the
 * history from a start date found by getIndex. When the start date is later than the first entry's
 * time, today's bar is put in front. getCurrentData must have run before getCounterEntryList,
 * which reads currentData on its no-history and prepend paths. clear empties only the history.
 */
package com.cylelor.quote.counter.model;

import com.wellebex.armo.model.kline.KlineItem;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CounterRepository {

    private List<CounterEntry> counterEntryList = new ArrayList<>();
    private CounterEntry currentData;

    private static CounterRepository instance;

    /**
     * Creates the instance on first call; every later call returns that same object.
     */
    public static CounterRepository instance() {
        if (instance == null) {
            instance = new CounterRepository();
        }
        return instance;
    }

    private CounterRepository() {
    }

    /**
     * Appends a copy of each entry with weight forced to 1 and turnrate divided by 100 (250
     * becomes 2.5); earlier entries stay, so repeated calls accumulate, and null or empty input
     * adds nothing.
     */
    public void getCounterData(List<CounterEntry> counterEntries) {
        if (counterEntries != null && counterEntries.size() > 0) {
            for (int i = 0; i < counterEntries.size(); i++) {
                CounterEntry entry = new CounterEntry();
                entry.setClose(counterEntries.get(i).getClose());
                entry.setOpen(counterEntries.get(i).getOpen());
                entry.setHigh(counterEntries.get(i).getHigh());
                entry.setLow(counterEntries.get(i).getLow());
                entry.setTime(counterEntries.get(i).getTime());
                entry.setWeight(1);
                entry.setVolume(counterEntries.get(i).getVolume());
                entry.setTurnrate(counterEntries.get(i).getTurnrate() / 100.0);
                entry.setPreClose(counterEntries.get(i).getPreClose());
                counterEntryList.add(entry);
            }
        }
    }

    /**
     * Always replaces currentData, but fills it only when the last kline item's date equals
     * today's date as a long; prices are divided by 1000 (12340 becomes 12.34) and volume
     * multiplied by 100.
     */
    public void getCurrentData(KBar mKbar) {
        currentData = new CounterEntry();
        long currentdate = ButtonStyler.parseLong(ButtonStyler.getCurrentDate(), 0L);
        List<KlineItem> mKList = mKbar.getKlineItems();
        if (mKList != null && mKList.size() != 0) {
            int size = mKList.size();
            if (mKList.get(size - 1).getDate() == currentdate) {
                currentData.setClose(mKList.get(size - 1).getClosePrice() / 1000.0f);
                currentData.setOpen(mKList.get(size - 1).getOpenPrice() / 1000.0f);
                currentData.setHigh(mKList.get(size - 1).getMaxPrice() / 1000.0f);
                currentData.setLow(mKList.get(size - 1).getMinPrice() / 1000.0f);
                currentData.setTime(mKList.get(size - 1).getDate());
                currentData.setVolume(mKList.get(size - 1).getVolume() * 100L);
                currentData.setWeight(1.0);
            }
        }
    }

    /**
     * 获取数据起始位置
     */
    public int getIndex(long currentdate) {
        // -2 means there is no history at all.
        if (getSize() == 0) {
            return -2;
        } else if (getSize() == 0 || currentdate <= counterEntryList.get(0).getTime()) {
            for (int i = 0; i < getSize(); i++) {
                if (counterEntryList.get(i).getTime() == currentdate) {
                    return i;
                }
            }
            return -1;
        }
        // a date newer than the first entry starts at the beginning
        return 0;
    }

    public int getSize() {
        return counterEntryList.isEmpty() ? 0 : counterEntryList.size();
    }

    /**
     * Result order is today's bar (when prepended) followed by history entries from start through
     * an inclusive end index.
     */
    public List<CounterEntry> getCounterEntryList(long timeStart, int timeLength) {
        List<CounterEntry> data = new ArrayList<>();
        int start = getIndex(timeStart);
        boolean isPreDatePending = true;
        // With no history, today's bar alone is returned, turnrate and preClose zeroed, and only
        // if its time was set.
        if (start == -2 && currentData.getTime() != 0) {
            currentData.setTurnrate(0);
            currentData.setPreClose(0);
            data.add(currentData);
        } else if (start != -1) {
            int end;
            // Prepending today's bar happens only when start is 0 and timeStart differs from the
            // first entry's time.
            if (counterEntryList.get(0).getTime() != timeStart) {
                isPreDatePending = true;
            } else {
                isPreDatePending = false;
            }
            if (start == 0 && isPreDatePending) {
                currentData.setPreClose(counterEntryList.get(0).getClose());
                // Today's turnrate scales the first entry's turnrate by the volume ratio: volume
                // 2000 against 1000 at turnrate 1.5 gives 3.0; a zero history volume gives 0.
                double preTurnRate = counterEntryList.get(0).getVolume() == 0 ? 0.0 : currentData.getVolume() * counterEntryList.get(0).getTurnrate()
                        / counterEntryList.get(0).getVolume();
                currentData.setTurnrate(preTurnRate);
                data.add(currentData);
                // end is inclusive, so timeLength-1 history entries plus today's bar make
                // timeLength items.
                if (counterEntryList.size() >= timeLength) {
                    end = timeLength - 1;
                } else {
                    end = counterEntryList.size() - 1;
                }
            } else {
                // Here end = start + timeLength is inclusive: start 2 with timeLength 3 copies
                // indexes 2 to 5.
                if (start + timeLength < counterEntryList.size()) {
                    end = start + timeLength;
                } else {
                    end = counterEntryList.size() - 1;
                }
            }
            for (int i = start; i <= end; i++) {
                data.add(counterEntryList.get(i));
            }
        }
        return data;
    }

    /**
     * currentData is left as it is.
     */
    public void clear() {
        counterEntryList.clear();
    }
}
