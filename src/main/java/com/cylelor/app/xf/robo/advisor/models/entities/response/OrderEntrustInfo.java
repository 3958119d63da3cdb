/*
 * Plain holder for one entrust entry. Every value, the amounts included, is stored and returned as
 * a String exactly as set, and nothing is parsed or defaulted here. OrderEntrustList groups these
 * entries under a single entrustDate.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class OrderEntrustInfo {

    /**
     * The amount fields are text, so callers must parse them and handle null or non-numeric values
     * themselves.
     */
    private String businessAmount;
    private String entrustAmount;
    private String entrustBs;
    private String stockCode;
    private String stockName;
    private String tradeAmount;

    public String getBusinessAmount() {
        return businessAmount;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
