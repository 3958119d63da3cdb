/*
 * Plain holder for one stock of the one-key purchase list. Besides the setters, the row
 * constructor fills only the code and name from an announcement quote answer, leaving the type,
 * exchange, amount and price null and available false until they are set.
 */
package com.cylelor.trade.newshare.model;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

/**
 * One stock of the one-key purchase list: what may be applied for today and how many shares.
 */
public class NewSharePurchaseItem {
    private String stockCode;
    private String stockName;
    private String stockType;
    private String exchangeType;
    private String purchaseAmount;
    private String issuePrice;
    /**
     * Starts false, so an item counts as unavailable until setAvailable(true) is called.
     */
    private boolean available;

    public NewSharePurchaseItem() {
    }

    /** Reads the current row of an announcement quote answer. */
    public NewSharePurchaseItem(QuoteRequest2 row) {
        // The code is read by the "stock_code" field name, while the name comes from the row's own
        // getter; both read whatever row the answer is positioned on when this runs.
        stockCode = row.getString("stock_code");
        stockName = row.getStockName();
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(String purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
