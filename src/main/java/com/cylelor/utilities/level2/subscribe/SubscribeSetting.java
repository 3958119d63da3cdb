package com.cylelor.utilities.level2.subscribe;

/**
 * What a subscriber asks for: the code (code.market) and its market and sub type.
 */
public class SubscribeSetting {
    private final String stockId;
    private final String market;
    private final String subType;

    public SubscribeSetting(String stockId, String market, String subType) {
        this.stockId = stockId;
        this.market = market;
        this.subType = subType;
    }

    public String getStockId() {
        return stockId;
    }

    public String getMarket() {
        return market;
    }

    public String getSubType() {
        return subType;
    }
}
