package com.cylelor.market.list.model;

import com.cylelor.market.list.data.QuoteRequest2;

/**
 * One list of a market overview: its type ("stock", "hkstock" or "block"), title, how many rows it
 * shows and how, and the ranking it is loaded from.
 */
public class QuoteListConfig {
    private String type;
    private String title;
    private String name;
    private int count = 10;
    private boolean gridStyle;
    private Byte showField;
    private QuoteRequest2 request = new QuoteRequest2();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The caption shown above the list; the title when none is set. */
    public String getName() {
        return name != null ? name : title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isGridStyle() {
        return gridStyle;
    }

    public void setGridStyle(boolean gridStyle) {
        this.gridStyle = gridStyle;
    }

    /** The field shown in the last column (7 volume, 12 rise speed, 13 fall speed); null for the change rate. */
    public Byte getShowField() {
        return showField;
    }

    public void setShowField(Byte showField) {
        this.showField = showField;
    }

    public QuoteRequest2 getRequest() {
        return request;
    }

    public void setRequest(QuoteRequest2 request) {
        this.request = request;
    }
}
