/*
 * Plain holder for one margin target row as MarginQueryAdapter shows it; every field keeps the raw
 * text it was given, with no parsing or checks, and any field may be null, which the adapter
 * displays as --.
 */
package com.cylelor.trade.margin.fzquery;

/**
 * One margin target stock: name and code, margin ratio, status and, for short selling, the
 * amount that can be sold.
 */
public class QueryStockItem {
    private String stockName;
    private String stockCode;
    private String bailRatio;
    private String status;
    /**
     * Read by the adapter only when it runs with the amount column; in the three-column mode this
     * value is never shown.
     */
    private String enableAmount;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBailRatio() {
        return bailRatio;
    }

    public void setBailRatio(String bailRatio) {
        this.bailRatio = bailRatio;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(String enableAmount) {
        this.enableAmount = enableAmount;
    }
}
