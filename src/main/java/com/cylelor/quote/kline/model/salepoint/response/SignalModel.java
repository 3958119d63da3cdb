package com.cylelor.quote.kline.model.salepoint.response;

/**
 * One sale point: its trade date (yyyyMMdd, as DateFormatter writes it) and bs, "B" for buy or
 * "S" for sell, which is also the mark drawn on the bar.
 */
public class SignalModel {
    private String tradeDate;
    private String bs;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public boolean isBuy() {
        return "B".equalsIgnoreCase(bs);
    }

    public boolean isSell() {
        return "S".equalsIgnoreCase(bs);
    }
}
