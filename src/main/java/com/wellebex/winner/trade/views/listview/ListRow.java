/*
 * Holds one list row's cells in the order they were added, together with three strings about the
 * record the row stands for.
 */
package com.wellebex.winner.trade.views.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of cells, with the date, business flag and exchange type of the record it shows.
 */
public class ListRow {
    /**
     * getCells returns this list as is, so callers that change the list change the row.
     */
    protected final List<ListCell> cells = new ArrayList<>();
    private String date;
    private String businessFlag;
    private String exchangeType;

    public void addCell(ListCell cell) {
        cells.add(cell);
    }

    public List<ListCell> getCells() {
        return cells;
    }

    public ListCell getCell(int i) {
        // An index past the end gives null rather than an exception; a negative index still
        // throws.
        return i < cells.size() ? cells.get(i) : null;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBusinessFlag() {
        return businessFlag;
    }

    public void setBusinessFlag(String businessFlag) {
        this.businessFlag = businessFlag;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }
}
