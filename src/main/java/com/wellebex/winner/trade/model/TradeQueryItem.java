package com.wellebex.winner.trade.model;

/**
 * A query entry: the label shown and the page id it opens.
 */
public class TradeQueryItem {
    private final String label;
    private final String route;

    public TradeQueryItem(String label, String route) {
        this.label = label;
        this.route = route;
    }

    public String getLabel() {
        return label;
    }

    public String getRoute() {
        return route;
    }
}
