package com.cylelor.utilities.level2.data.model;

/**
 * StockData that knows whether it carries anything (the empty instance of a view).
 */
public abstract class BaseStockData extends StockData {
    private final boolean empty;

    protected BaseStockData(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
