package com.wellebex.winner.model;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.helper.ButtonStyler;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * A stock as the screens pass it around: its code, name and the last quote values known.
 */
public class StockInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The market part of a stock: getCode() is the code type. */
    public static class MarketInfo implements Serializable {
        private final int code;

        public MarketInfo(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private CodeInfo codeInfo;
    private String stockName;
    private float newPrice;
    private float prevClosePrice;
    private float prevSettlementPrice;
    private String newPriceText;
    private String priceString;
    private String buyPrice;
    private String sellPrice;
    private float topStopPrice;
    private float lowStopPrice;
    private float minStep;
    private int minUnit;
    private int perHand;
    private String layerName;
    private String marketLayer;
    private String specialMarker;
    private String afterHoursInfo;
    private String transferType;
    private transient Object realtimeData;
    private transient Object realtimeExtra;

    public StockInfo2() {
    }

    public StockInfo2(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public StockInfo2(CodeInfo codeInfo, String stockName) {
        this.codeInfo = codeInfo;
        this.stockName = stockName;
    }

    public StockInfo2(StockInfo2 other) {
        if (other == null) return;
        codeInfo = other.codeInfo;
        stockName = other.stockName;
        newPrice = other.newPrice;
        prevClosePrice = other.prevClosePrice;
        prevSettlementPrice = other.prevSettlementPrice;
        minUnit = other.minUnit;
        perHand = other.perHand;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public CodeInfo getKey() {
        return codeInfo;
    }

    public MarketInfo getMarketInfo() {
        return new MarketInfo(getCodeType());
    }

    public String getCode() {
        return codeInfo == null ? null : codeInfo.getCode();
    }

    public String getStockCode() {
        return getCode();
    }

    public void setStockCode(String code) {
        if (codeInfo == null) codeInfo = new CodeInfo(code, 0);
        else codeInfo.setCode(code);
    }

    public int getCodeType() {
        return codeInfo == null ? 0 : codeInfo.getCodeType();
    }

    public int getStockType() {
        return getCodeType();
    }

    public int getMarketType() {
        return getCodeType() & 0xFF00;
    }

    public int getMarket() {
        return getCodeType() & 0xF000;
    }

    public int getMarketCode() {
        return getMarketType();
    }

    public String getStockName() {
        return stockName;
    }

    public String getName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    private String price(float p) {
        return p <= 0 ? "--" : new DecimalFormat(ButtonStyler.getPriceDecimals(codeInfo) == 3 ? "0.000" : "0.00").format(p);
    }

    public float getNewPrice() {
        return newPrice;
    }

    public float getLatestPrice() {
        return newPrice;
    }

    public float getPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
        newPriceText = null;
    }

    public void setNewPrice(Float newPrice) {
        setNewPrice(newPrice == null ? 0f : newPrice);
    }

    public void setPrice(float price) {
        setNewPrice(price);
    }

    public String getNewPriceText() {
        return newPriceText != null ? newPriceText : price(newPrice);
    }

    public void setNewPriceText(String text) {
        newPriceText = text;
    }

    public String getNewPriceStr() {
        return getNewPriceText();
    }

    public void setNewPriceStr(String text) {
        newPriceText = text;
    }

    public String getLatestPriceText() {
        return getNewPriceText();
    }

    public String getCurrentPrice() {
        return getNewPriceText();
    }

    public void setPriceString(String text) {
        priceString = text;
    }

    /** Price shown in the order form: the set text, else the latest price, else the previous close. */
    public String getReferencePrice() {
        if (priceString != null) return priceString;
        return newPrice > 0 ? getNewPriceText() : getPrevCloseText();
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public float getPreClosePrice() {
        return prevClosePrice;
    }

    public float getPrevClose() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(float p) {
        prevClosePrice = p;
    }

    public void setPreClosePrice(float p) {
        prevClosePrice = p;
    }

    public String getPrevClosePriceStr() {
        return price(prevClosePrice);
    }

    public String getPrevCloseText() {
        return price(prevClosePrice);
    }

    public float getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    public void setPrevSettlementPrice(float p) {
        prevSettlementPrice = p;
    }

    public String getPreSettlementPrice() {
        return price(prevSettlementPrice);
    }

    private float base() {
        return ButtonStyler.usesSettlementPrice(getCodeType()) && prevSettlementPrice > 0 ? prevSettlementPrice : prevClosePrice;
    }

    public float getChangeValue() {
        return newPrice <= 0 || base() <= 0 ? 0f : newPrice - base();
    }

    public float getChangePercent() {
        return newPrice <= 0 || base() <= 0 ? 0f : (newPrice - base()) * 100f / base();
    }

    public String getUpDown() {
        return newPrice <= 0 || base() <= 0 ? "--" : price(Math.abs(getChangeValue())).replace("--", "0.00");
    }

    public String getUpDownPercent() {
        return newPrice <= 0 || base() <= 0 ? "--" : ButtonStyler.formatPercent(getChangePercent());
    }

    public String getPercentStr() {
        return getUpDownPercent();
    }

    public boolean isSuspended() {
        return newPrice <= 0 && prevClosePrice > 0;
    }

    public String getBuyPrice() {
        return buyPrice == null ? getNewPriceText() : buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSellPrice() {
        return sellPrice == null ? getNewPriceText() : sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public float getTopStopPrice() {
        return topStopPrice;
    }

    public void setTopStopPrice(float p) {
        topStopPrice = p;
    }

    public float getLowStopPrice() {
        return lowStopPrice;
    }

    public void setLowStopPrice(float p) {
        lowStopPrice = p;
    }

    public String getLimitHigh() {
        return price(topStopPrice);
    }

    public String getLimitDown() {
        return price(lowStopPrice);
    }

    public float getMinStep() {
        return minStep;
    }

    public void setMinStep(float minStep) {
        this.minStep = minStep;
    }

    public int getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(int minUnit) {
        this.minUnit = minUnit;
    }

    public int getPerHand() {
        return perHand;
    }

    public void setPerHand(int perHand) {
        this.perHand = perHand;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getMarketLayer() {
        return marketLayer;
    }

    public void setMarketLayer(String marketLayer) {
        this.marketLayer = marketLayer;
    }

    public String getSpecialMarker() {
        return specialMarker;
    }

    public void setSpecialMarker(String specialMarker) {
        this.specialMarker = specialMarker;
    }

    public String getAfterHoursInfo() {
        return afterHoursInfo;
    }

    public void setAfterHoursInfo(String afterHoursInfo) {
        this.afterHoursInfo = afterHoursInfo;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public Object getRealtimeData() {
        return realtimeData;
    }

    public void setRealtimeData(Object data) {
        realtimeData = data;
    }

    public void setRealTimeData(Object data) {
        realtimeData = data;
    }

    public Object getRealtimeExtra() {
        return realtimeExtra;
    }

    public void setRealtimeExtra(Object extra) {
        realtimeExtra = extra;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StockInfo2)) return false;
        StockInfo2 s = (StockInfo2) o;
        return getCodeType() == s.getCodeType() && String.valueOf(getCode()).equals(String.valueOf(s.getCode()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(getCode()).hashCode() * 31 + getCodeType();
    }
}
