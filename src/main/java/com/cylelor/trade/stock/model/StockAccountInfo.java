package com.cylelor.trade.stock.model;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * A stock holder account of the fund account on one exchange. mainFlag "1" marks the main
 * account of that exchange; secondaryFlag "1" the designated (trading) one.
 */
public class StockAccountInfo {
    private String exchangeType;
    private String stockAccount;
    private String mainFlag;
    private String secondaryFlag;

    public StockAccountInfo() {
    }

    /** Reads the current row of an account list answer. */
    public StockAccountInfo(TradePacket row) {
        exchangeType = row.getString("exchange_type");
        stockAccount = row.getString("stock_account");
        mainFlag = row.getString("main_flag");
        secondaryFlag = row.getString("holder_status");
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    public String getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(String mainFlag) {
        this.mainFlag = mainFlag;
    }

    public String getSecondaryFlag() {
        return secondaryFlag;
    }

    public void setSecondaryFlag(String secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
    }
}
