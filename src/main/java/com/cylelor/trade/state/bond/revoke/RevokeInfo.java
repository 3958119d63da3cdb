/*
 * Holds one order's fields as text, each with a plain getter and setter and no validation. A field
 * that was never set reads as null.
 */
package com.cylelor.trade.state.bond.revoke;

/** One repo order that can still be revoked, as the entrust query returns it. */
public class RevokeInfo {
    private String variety;
    private String stockCode;
    private String stockName;
    /**
     * Prices and amounts are strings. Entrusted and traded values are kept in separate fields, and
     * nothing here relates one to the other.
     */
    private String entrustPrice;
    private String turnoverPrice;
    private String entrustAmount;
    private String turnoverAmount;
    /**
     * The status is stored as given; no allowed values are defined in this class.
     */
    private String status;

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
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

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getTurnoverPrice() {
        return turnoverPrice;
    }

    public void setTurnoverPrice(String turnoverPrice) {
        this.turnoverPrice = turnoverPrice;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public String getTurnoverAmount() {
        return turnoverAmount;
    }

    public void setTurnoverAmount(String turnoverAmount) {
        this.turnoverAmount = turnoverAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
