package com.wellebex.winner.application.base;

import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock list a stock screen was opened from; the stock screens switch through it.
 */
public class PositionHolder {
    public List<StockInfo2> holdings = new ArrayList<>();

    /** The stock next to the given one (step -1 or 1), wrapping round; null when it is not in the list. */
    public StockInfo2 next(StockInfo2 stock, int step) {
        if (holdings == null || holdings.isEmpty()) return null;
        int i = holdings.indexOf(stock);
        if (i < 0) return null;
        int n = holdings.size();
        return holdings.get(((i + step) % n + n) % n);
    }
}
