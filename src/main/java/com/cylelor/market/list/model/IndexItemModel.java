package com.cylelor.market.list.model;

import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;

/** The indexes shown in the grid at the top of a market overview. */
public class IndexItemModel {
    private final List<StockInfo2> data = new ArrayList<StockInfo2>();

    public List<StockInfo2> getData() {
        return data;
    }

    public void add(StockInfo2 index) {
        data.add(index);
    }
}
