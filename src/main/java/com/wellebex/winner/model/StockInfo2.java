/*
 * Carries one stock's identity, a shared CodeInfo, along with the quote values the screens show.
 * Prices are kept as floats and turned into text with two or three decimals by the rule
 * ButtonStyler gives for the code, where a value of zero or less means unknown and shows as "--".
 * Change and change percent are worked out against the previous close, or the previous settlement
 * price when ButtonStyler says the code type uses one. Equality follows only code type and code,
 * and the realtime fields are transient, so serialization drops them.
 */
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
        /**
         * The full code type as given, not masked like getMarketType.
         */
        private final int code;

        public MarketInfo(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Sole source of identity for equals and hashCode. It may be null, in which case code reads
     * give null and type reads give 0.
     */
    private CodeInfo codeInfo;
    private String stockName;
    private float newPrice;
    private float prevClosePrice;
    private float prevSettlementPrice;
    /**
     * Text that overrides the formatted latest price. setNewPrice clears it, so a new numeric
     * price is never hidden by stale text.
     */
    private String newPriceText;
    /**
     * When set, this wins over every other source in getReferencePrice.
     */
    private String priceString;
    private String buyPrice;
    private String sellPrice;
    /**
     * Held in display units; fill divides the raw limit by 100 or 1000 before storing it.
     */
    private float topStopPrice;
    private float lowStopPrice;
    private long minStep;
    private int minUnit;
    private int perHand;
    private String layerName;
    private String marketLayer;
    private String specialMarker;
    private String afterHoursInfo;
    private int transferType;
    private String changePercentText;
    private String stockProperty;
    private String displayName;
    private String stockStatus;
    private String tradeFlag;
    private String stopFlag;
    private long totalShares;
    private long circulatingShares;
    private long buyVolume;
    private float referencePrice;
    /**
     * Transient, so both realtime fields are null after deserialization.
     */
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
        // A null source leaves every field at its default.
        if (other == null) return;
        // Copies only identity, name, the three prices, minUnit and perHand, and every other field
        // starts at its default. The CodeInfo is shared, so setStockCode on the copy also changes
        // the original's code.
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
        // Builds a new MarketInfo on each call.
        return new MarketInfo(getCodeType());
    }

    public String getCode() {
        return codeInfo == null ? null : codeInfo.getCode();
    }

    public String getStockCode() {
        return getCode();
    }

    public void setStockCode(String code) {
        // With no CodeInfo, a new one is made with code type 0. Otherwise the shared CodeInfo is
        // changed in place, which also changes equals and hashCode, so remove a stock from a hash
        // set or map before changing its code.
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
        // Keeps the high byte of the code type: 0x1101 gives 0x1100, and getMarket's top-nibble
        // mask gives 0x1000.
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

    public void setName(String name) {
        stockName = name;
    }

    /** Takes the name given by a quote. */
    public void fill(String name) {
        // A null name leaves the current name as it is.
        if (name != null) stockName = name;
    }

    /** Takes the first row of quote data (stock_name, new_price, pre_close_price, pre_settlement_price, up/down limit). */
    public void fill(java.util.List<java.util.Map<String, String>> rows) {
        // Only the first row is read. A key that is absent leaves its field unchanged, and a null
        // or empty list changes nothing.
        if (rows == null || rows.isEmpty()) return;
        java.util.Map<String, String> r = rows.get(0);
        if (r.get("stock_name") != null) stockName = r.get("stock_name");
        // Goes through setNewPrice so any override text is cleared.
        if (r.get("new_price") != null) setNewPrice(ButtonStyler.toFloat(r.get("new_price")));
        if (r.get("pre_close_price") != null) prevClosePrice = ButtonStyler.toFloat(r.get("pre_close_price"));
        if (r.get("pre_settlement_price") != null) prevSettlementPrice = ButtonStyler.toFloat(r.get("pre_settlement_price"));
        // With two decimals, an up_limit_price of "1100" becomes 11.00; with three decimals the
        // same "1100" becomes 1.100.
        float unit = ButtonStyler.hasTwoDecimalPrice(getCodeInfo()) ? 100f : 1000f; // the limits come as scaled integers
        if (r.get("up_limit_price") != null) topStopPrice = ButtonStyler.toFloat(r.get("up_limit_price")) / unit;
        if (r.get("down_limit_price") != null) lowStopPrice = ButtonStyler.toFloat(r.get("down_limit_price")) / unit;
    }

    /** The name shown (e.g. an English name), else the stock name. */
    public String getDisplayName() {
        // A display name set to an empty string still wins over stockName; only null falls back.
        return displayName != null ? displayName : stockName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStockProperty() {
        return stockProperty;
    }

    public void setStockProperty(String stockProperty) {
        this.stockProperty = stockProperty;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(String tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public String getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    public long getTotalShares() {
        return totalShares;
    }

    public void setTotalShares(long totalShares) {
        this.totalShares = totalShares;
    }

    public long getCirculatingShares() {
        return circulatingShares;
    }

    public void setCirculatingShares(long circulatingShares) {
        this.circulatingShares = circulatingShares;
    }

    public long getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(long buyVolume) {
        this.buyVolume = buyVolume;
    }

    private String price(float p) {
        // Zero or less shows as "--". Otherwise 10.5 gives "10.50", or "10.500" when the code uses
        // three decimals, with a new DecimalFormat made on each call.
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
        // A null Float is stored as 0, which displays as "--".
        setNewPrice(newPrice == null ? 0f : newPrice);
    }

    public void setPrice(float price) {
        setNewPrice(price);
    }

    public String getNewPriceText() {
        // Set text wins; otherwise the number is formatted on each call.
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

    /** A reference price given by the quote (settlement price, IOPV). */
    public void setReferencePrice(float price) {
        referencePrice = price;
    }

    public void setUpperLimitPrice(float price) {
        topStopPrice = price;
    }

    public void setLowerLimitPrice(float price) {
        lowStopPrice = price;
    }

    public void setPriceString(String text) {
        priceString = text;
    }

    /** Price shown in the order form: the set text, else the latest price, else the previous close. */
    public String getReferencePrice() {
        // Checked in order: set text, a positive reference price, a positive latest price (whose
        // own override text may apply), then the previous close.
        if (priceString != null) return priceString;
        if (referencePrice > 0) return price(referencePrice);
        // If both latest price and previous close are 0 or less, this gives "--".
        return newPrice > 0 ? getNewPriceText() : getPrevCloseText();
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public String getPreClosePrice() {
        return price(prevClosePrice);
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
        // Falls back to the previous close when the code type does not use settlement or the
        // settlement price is not positive.
        return ButtonStyler.usesSettlementPrice(getCodeType()) && prevSettlementPrice > 0 ? prevSettlementPrice : prevClosePrice;
    }

    public float getChangeValue() {
        // With latest 10.50 and base 10.00 this gives 0.50. A missing latest price or base gives 0
        // rather than a misleading change.
        return newPrice <= 0 || base() <= 0 ? 0f : newPrice - base();
    }

    public float getChangePercent() {
        // Result is in percent units: 10.50 against 10.00 gives 5.0, not 0.05.
        return newPrice <= 0 || base() <= 0 ? 0f : (newPrice - base()) * 100f / base();
    }

    public String getUpDown() {
        // The sign is dropped. When the change is exactly 0, price() returns "--", which is
        // replaced with "0.00" even for three-decimal codes.
        return newPrice <= 0 || base() <= 0 ? "--" : price(Math.abs(getChangeValue())).replace("--", "0.00");
    }

    public String getUpDownPercent() {
        // Text from a quote list wins even after later price updates, until it is set back to
        // null.
        if (changePercentText != null) return changePercentText;
        // Divides by 100 because formatPercent takes a fraction: 5.0 becomes 0.05.
        return newPrice <= 0 || base() <= 0 ? "--" : ButtonStyler.formatPercent(getChangePercent() / 100f);
    }

    /** The change percent as given by a quote list; null goes back to computing it. */
    public void setChangePercent(String text) {
        changePercentText = text;
    }

    public String getPercentStr() {
        return getUpDownPercent();
    }

    public boolean isSuspended() {
        // Suspended means no latest price but a known previous close; a stock with neither counts
        // as not suspended.
        return newPrice <= 0 && prevClosePrice > 0;
    }

    public String getBuyPrice() {
        // Without a set bid or ask text, both getters fall back to the latest price text.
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

    public String getUpLimitText() {
        // Unlike getLimitHigh, which gives "--", these return null when the limit is unknown.
        return topStopPrice > 0 ? price(topStopPrice) : null;
    }

    public String getDownLimitText() {
        return lowStopPrice > 0 ? price(lowStopPrice) : null;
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

    public long getMinStep() {
        return minStep;
    }

    public void setMinStep(long minStep) {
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

    public int getHand() {
        return perHand;
    }

    public void setPerHand(int perHand) {
        this.perHand = perHand;
    }

    public String getLayerName() {
        return layerName == null ? "" : layerName; // a stock of no transfer layer has none
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setStockLayer(String layer) {
        this.layerName = layer;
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

    /** The price shown after the day's trade (15:00): as set, else the latest, which is the close once trading has ended. */
    public String getAfterHoursInfo() {
        // A set text of any kind, empty included, wins over the latest price.
        return afterHoursInfo != null ? afterHoursInfo : getNewPriceText();
    }

    public void setAfterHoursInfo(String afterHoursInfo) {
        this.afterHoursInfo = afterHoursInfo;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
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
        // String.valueOf turns a null code into "null", so two stocks without CodeInfo, both of
        // type 0, are equal. Name and prices play no part.
        return getCodeType() == s.getCodeType() && String.valueOf(getCode()).equals(String.valueOf(s.getCode()));
    }

    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal stocks share a hash.
        return String.valueOf(getCode()).hashCode() * 31 + getCodeType();
    }
}
