/*
 * Plain holder of one new stock that can be bought today. Every value, including the issue price
 * and the purchase limit, is kept as the String it was given, with no parsing or checks. Each
 * field stays null until its setter is called.
 */
package com.wellebex.winner.trade.bus.ipo.views;

/**
 * A new stock that can be bought today: code, name, market, issue price and purchase limit.
 */
public class IpoPurchaseItem {
    private String code;
    private String name;
    private String market;
    /**
     * Kept as text, so any arithmetic needs the caller to parse it first.
     */
    private String issuePrice;
    private String allotMax;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getAllotMax() {
        return allotMax;
    }

    public void setAllotMax(String allotMax) {
        this.allotMax = allotMax;
    }
}
