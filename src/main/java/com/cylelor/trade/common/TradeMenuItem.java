package com.cylelor.trade.common;

/**
 * One entry of a trade menu: the page id it opens, its title and the trade type (account kind)
 * it needs.
 */
public class TradeMenuItem {
    private final String id;
    private final String title;
    private final int type;

    public TradeMenuItem(String id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getTradeType() {
        return type;
    }
}
