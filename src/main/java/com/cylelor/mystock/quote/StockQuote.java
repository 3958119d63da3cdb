/*
 * Holds one security's quote for a stock list row and turns it into display text. Quote packets
 * enter through applyQuote and applyMarketStatus, which check the payload against stockInfo before
 * copying prices, volume, capital and derived ratios; setters fill the same fields directly.
 * getColumnValue maps a column label to "text;sign", where the sign code mostly comes from
 * comparing a price with the base price. Option and futures codes use prevSettle as that base, all
 * others prevClose. Calling applyMarketStatus before applyQuote lets turnover use the fresh
 * marketCap, and prevClose must be set beforehand for amplitude.
 */
package com.cylelor.mystock.quote;

import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.utilities.log.LogUtils;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.QuoteFormatUtil;
import com.wellebex.armo.sdk.common.packet.quote.RealtimeData;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.helper.ButtonStyler;

import java.io.Serializable;
import java.text.DecimalFormat;

public class StockQuote implements Serializable {

    private static final String TAG = StockQuote.class.getSimpleName();

    private int rank = -1;

    /**
     * Returns "--" for 0; otherwise divides by the largest unit whose quotient exceeds 1 in
     * magnitude (1e11 for 千亿, 1e8 for 亿, 1e4 for 万) and formats with the given pattern. The test
     * is strict: 250,000,000 gives 2.5 and "2.5亿" with "###.##", but exactly 100,000,000 gives a
     * quotient of 1, fails that test, and becomes "10000万". Negative values pick their unit by
     * absolute value.
     */
    public static String formatLargeNumber(DecimalFormat format, double value) {
        if (value == 0) {
            return "--";
        }
        if (Math.abs(value / 100000000000d) > 1) {
            return format.format(value / 100000000000d) + "千亿";
        }
        if (Math.abs(value / 100000000d) > 1) {
            return format.format(value / 100000000d) + "亿";
        } else if (Math.abs(value / 10000d) > 1) {
            return format.format(value / 10000d) + "万";
        }
        return format.format(value);
    }

    /**
     * Turns a percent text into a sign code by dropping its last character and parsing the rest:
     * "-3.2%" becomes -3.2 and yields "0", a positive value yields "1", and zero yields "-1". Null
     * or empty gives "", "--" gives "-1", and text that fails to parse is logged and yields "".
     */
    private String signOfPercent(String v) {
        if (v == null || "".equals(v)) {
            return "";
        }
        if ("--".equals(v)) {
            return "-1";
        }

        String ret = "";

        try {
            float f = Float.parseFloat(v.trim().substring(0, v.length() - 1));
            ret = 0 > f ? "0" : 0 < f ? "1" : "-1";
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }

        return ret;
    }

    /**
     * Same sign codes as signOfPercent. A value of 0 means no data and yields "-1"; otherwise
     * stockInfo must be set. Options and futures compare with prevSettle, everything else with prevClose.
     */
    private String compareWithBase(float value) {
        // Zero is treated as missing data rather than compared, so an unset open, high or low
        // price gets the neutral code.
        if (value == 0) {
            return "-1";
        }

        float base = prevClose;
        if (ButtonStyler.isOptionType(stockInfo.getCodeType()) || ButtonStyler.isFuturesType(stockInfo.getCodeType())) {
            base = prevSettle;
        }

        // With a base of 10.0, a value of 10.2 gives "1", 9.8 gives "0", and 10.0 gives "-1".
        return value > base ? "1" : value < base ? "0" : "-1";
    }

    //股票信息
    private CodeInfo stockInfo;

    //最新价
    private float latestPrice;

    //涨跌幅
    private float changeRatio;

    /**
     * Starts as "--", which signOfPercent maps to "-1"; applyQuote overwrites it only when
     * ButtonStyler.hidesEntrustRatio is false for the code.
     */
    private String entrustRatio = "--";

    //成交额
    private double amount;

    /**
     * Shared by all instances: volume shows up to two decimals and amount always two, so a scaled
     * value of 2.5 prints as "2.5" and "2.50" respectively.
     */
    private static DecimalFormat volumeFormat = new DecimalFormat("###.##");
    private static DecimalFormat amountFormat = new DecimalFormat("###.00");

    //成交量
    private float volume;

    //流通市值
    private float marketCap;

    //市盈率
    private float peRatio;

    //换手率
    private String turnoverRateText = "--";

    //量比
    private String volumeRatioText = "--";

    //振幅
    private String amplitudeText = "--";

    //今开
    private float openPrice;

    //最高
    private float highPrice;

    //最低
    private float lowPrice;

    //昨收
    private float prevClose;

    //昨结
    private float prevSettle;

    /**
     * Zero means unknown and makes applyQuote leave peRatio unchanged.
     */
    private float eps;

    /**
     * Stored as a float but truncated to long when passed to getVolumeRatio.
     */
    private float holdQuantity;

    private long updateTime;

    /**
     * Read only by the P/E calculation for market 4096, where the ratio is scaled by unitFactor /
     * 4.
     */
    protected float unitFactor;

    private String category;

    private String stockName;

    private int stateCode = 0;

    /**
     * Set by applyMarketStatus; values 1 and 2 replace the change ratio text (toggleColumn 2) or
     * change amount text (toggleColumn 3) with 停牌.
     */
    private int tradeStatus = 0;

    public StockQuote(CodeInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    /**
     * Leaves stockInfo null, so most text getters return "--" until setStockInfo is called, while
     * getBaseClose and compareWithBase with a nonzero value dereference it.
     */
    public StockQuote() {
        super();
    }

    /**
     * Picks the same base as compareWithBase and requires stockInfo to be non-null.
     */
    public float getBaseClose() {
        return !ButtonStyler.isOptionType(stockInfo.getCodeType()) && !ButtonStyler.isFuturesType(stockInfo.getCodeType()) ? prevClose : prevSettle;
    }

    /**
     * The 停牌 check runs before the null test, so a row with tradeStatus 1 or 2 shows 停牌 even
     * without stockInfo. Otherwise the difference from the base is formatted with the code's price
     * format, and only positive differences get an explicit "+": latest 10.5 and prevClose 10 give
     * "+" followed by the formatted 0.5, while a zero difference has no sign.
     */
    public String getChangeAmountText() {
        if (MyStockWidget.toggleColumn == 3 && (getTradeStatus() == 1 || getTradeStatus() == 2)) {
            return "停牌";
        } else if (stockInfo == null || 0 == latestPrice) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        if (!ButtonStyler.isOptionType(stockInfo.getCodeType()) && !ButtonStyler.isFuturesType(stockInfo.getCodeType()))
            return latestPrice - prevClose > 0 ? "+" + format.format((latestPrice - prevClose)) : format.format((latestPrice - prevClose));
        else
            return latestPrice - prevSettle > 0 ? "+" + format.format((latestPrice - prevSettle)) : format.format((latestPrice - prevSettle));
    }

    /**
     * Resets changeRatio to 0 first so a missing price or zero base never leaves a stale ratio;
     * otherwise it is the percent change from the base, e.g. latest 10.5 over prevClose 10 gives
     * (0.5 × 100) / 10 = 5.0. The zero-base checks prevent division by zero. setLatestPrice and
     * setPrevClose do not call this, so callers using them must call it to refresh the ratio.
     */
    public void updateChangeRatio() {
        changeRatio = 0;
        if (stockInfo == null || latestPrice == 0) {
            return;
        }
        if (ButtonStyler.isOptionType(getMarketType()) || ButtonStyler.isFuturesType(getMarketType())) {
            if (!ButtonStyler.isZero(prevSettle)) {
                changeRatio = (latestPrice - prevSettle) * 100 / prevSettle;
            }
        } else if (!ButtonStyler.isZero(prevClose)) {
            changeRatio = (latestPrice - prevClose) * 100 / prevClose;
        }
    }

    public float getChangeRatio() {
        return changeRatio;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    /**
     * Formats the cached changeRatio, so it is only as fresh as the last updateChangeRatio call;
     * positive values get a leading "+", and every value gets a trailing "%".
     */
    public String getChangeRatioText() {
        if (MyStockWidget.toggleColumn == 2 && (getTradeStatus() == 1 || getTradeStatus() == 2)) {
            return "停牌";
        } else if (stockInfo == null || 0 == latestPrice) {
            return "--";
        }
        return changeRatio > 0 ? "+" + ButtonStyler.getRatioFormat().format(changeRatio) + "%" : ButtonStyler.getRatioFormat().format(changeRatio) + "%";
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPeRatio(float peRatio) {
        this.peRatio = peRatio;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setHoldQuantity(long holdQuantity) {
        this.holdQuantity = holdQuantity;
    }

    public void setStockInfo(CodeInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    /**
     * Ignores packets that carry no quote data or whose code seekCode does not match against
     * stockInfo.
     */
    public void applyQuote(RealtimeData stockQuote){
        if(stockQuote.getQuoteData() == null || !stockQuote.seekCode(stockInfo)){
            return;
        }

        // latestPrice is assigned before updateChangeRatio because the ratio is computed from it.
        latestPrice = stockQuote.getNewPrice();
        updateChangeRatio();
        getChangeAmountText();
        openPrice = stockQuote.getOpenPrice();
        highPrice = stockQuote.getMaxPrice();
        lowPrice = stockQuote.getMinPrice();

        //更新成交量
        if (ButtonStyler.isIndexType(stockInfo.getCodeType())) {
            // Index codes store the total volume multiplied by 100; all others store it as
            // received.
            volume = stockQuote.getTotalVolume() * 100L;
        } else {
            volume = stockQuote.getTotalVolume();
        }

        // Turnover is computed against the current marketCap, so it reflects whatever the last
        // applyMarketStatus set, or 0 before any.
        turnoverRateText = stockQuote.getTurnoverRatio(marketCap);
        amount = stockQuote.getTotalAmount();

        // A NumberFormatException from getEntrustRatio or getVolumeRatio returns at once, leaving
        // peRatio and amplitudeText unchanged for this packet while the fields above keep their
        // new values.
        try {
            if (!ButtonStyler.hidesEntrustRatio(stockInfo)) {
                entrustRatio = stockQuote.getEntrustRatio();
            }
            // Index, option and futures codes always show "--" for the volume ratio.
            if (ButtonStyler.isIndexType(stockInfo.getCodeType()) || ButtonStyler.isOptionType(stockInfo.getCodeType()) ||
                    ButtonStyler.isFuturesType(stockInfo.getCodeType())) {
                volumeRatioText = "--";
            } else {
                volumeRatioText = stockQuote.getVolumeRatio((long) holdQuantity);
            }
        } catch (NumberFormatException ignore) {
            return;
        }
        // P/E is the new price over eps; for market 4096 it is scaled by unitFactor / 4, so price
        // 20, eps 2 and unitFactor 8 give 10 × 2 = 20, and kind 3 or a zero eps × unitFactor
        // forces -1.
        if (eps != 0) {
            float ratio = stockQuote.getNewPrice() / eps;
            if (stockInfo.getMarket() == 4096) {
                ratio *= unitFactor / 4;
                if (stockInfo.getKind() == 3 || 0 == eps * unitFactor) {
                    ratio = -1;
                }
            }
            peRatio = ratio;
        }
        // Computed against prevClose, which only setPrevClose assigns, then suffixed with "%".
        amplitudeText = stockQuote.getAmplitude(prevClose) + "%";
    }

    /**
     * Like applyQuote, ignores records without data or whose code locateCode does not match.
     */
    public void applyMarketStatus(QuoteRequest2 marketStatus){
        if(marketStatus.getRecordData() == null || !marketStatus.locateCode(stockInfo)){
            return;
        }
        updateTime = marketStatus.getUpdateTime();
        tradeStatus = marketStatus.getTradeStatus();

        // Capital figures are multiplied by 10000: kind 2 uses total capital, all other kinds
        // circulation capital.
        if (stockInfo.getKind() == 2) {
            marketCap = marketStatus.getTotalCapital() * 10000;
        } else {
            marketCap = marketStatus.getCirculationCapital() * 10000;
        }

        // For market 8192 the result is replaced by open interest × 10000 × 100, so an open
        // interest of 3 gives 3,000,000.
        float marketCap2 = marketStatus.getOpenInterest() * 10000;
        if (stockInfo.getMarket() == 8192) {
            marketCap = marketCap2 * 100;
        }
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public float getPeRatio() {
        return peRatio;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public void setVolumeRatioText(String volumeRatioText) {
        this.volumeRatioText = volumeRatioText;
    }

    /**
     * Index codes and a zero ratio show "--"; the -1 that applyQuote can assign is nonzero and is
     * therefore formatted as a number.
     */
    public String getPeRatioText() {
        if (stockInfo != null && peRatio != 0 && !ButtonStyler.isIndexType(stockInfo.getCodeType())) {
            return ButtonStyler.getRatioFormat().format(peRatio);
        } else {
            return "--";
        }
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setTurnoverRateText(String turnoverRateText) {
        this.turnoverRateText = turnoverRateText;
    }

    public String getVolumeRatioText() {
        return volumeRatioText;
    }

    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTurnoverRateText() {
        return turnoverRateText;
    }

    public void setPrevSettle(float prevSettle) {
        this.prevSettle = prevSettle;
    }

    public void setAmplitudeText(String amplitudeText) {
        this.amplitudeText = amplitudeText;
    }

    /**
     * Equality depends only on the code: two quotes match when both lack stockInfo or when
     * CodeInfo.isSameCode says so, whatever their prices.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StockQuote other = StockQuote.class.cast(obj);
        if (stockInfo == null) {
            return other.getStockInfo() == null;
        } else {
            return stockInfo.isSameCode(other.getStockInfo());
        }

    }

    @Override
    public int hashCode() {
        // Hashes the code string alone, giving 0 when there is no stockInfo or code.
        return stockInfo == null || stockInfo.getCode() == null ? 0 : stockInfo.getCode().hashCode();
    }

    public float getOpenPrice() {
        return openPrice;
    }

    /**
     * Returns the cell text and a sign code joined by ";", for example the latest-price text
     * followed by ";1" when the price is above base; a blank or unknown label gives null. The
     * seven columns with no direction (turnover, P/E, volume ratio, volume, amount, prev close,
     * amplitude) always carry "-1".
     */
    public String getColumnValue(String columnName) {
        if (ButtonStyler.isBlank(columnName)) {
            return null;
        }
        switch (columnName) {
            case "最新":
                String signLatest = compareWithBase(latestPrice);
                return getLatestPriceText() + ";" + signLatest;
            case "涨跌幅":
                // When the text is replaced by 停牌 its sign is forced to "-1" as well, using the
                // same toggleColumn and tradeStatus test as getChangeRatioText.
                String signChangeRatio = MyStockWidget.toggleColumn == 2 && (getTradeStatus() == 1 || getTradeStatus() == 2) ? "-1" : compareWithBase(latestPrice);
                return getChangeRatioText() + ";" + signChangeRatio;
            case "涨跌额":
                String signChangeAmt = MyStockWidget.toggleColumn == 3 && (getTradeStatus() == 1 || getTradeStatus() == 2) ? "-1" : compareWithBase(latestPrice);
                return getChangeAmountText() + ";" + signChangeAmt;
            case "换手率":
                return getTurnoverRateText() + ";-1";
            case "市盈率":
                return getPeRatioText() + ";-1";
            case "量比":
                return getVolumeRatioText() + ";-1";
            case "成交量":
                return getVolumeText() + ";-1";
            case "成交额":
                return getAmountText() + ";-1";
            case "委比":
                // The entrust column takes its sign from its own text through signOfPercent rather
                // than from a price comparison.
                return getEntrustRatio() + ";" + signOfPercent(entrustRatio);
            case "今开":
                String signOp = compareWithBase(openPrice);
                return getOpenPriceText() + ";" + signOp;
            case "昨收":
                return getPrevCloseText() + ";-1";
            case "最高":
                String signHp = compareWithBase(highPrice);
                return getHighPriceText() + ";" + signHp;
            case "最低":
                String signLp = compareWithBase(getLowPrice());
                return getLowPriceText() + ";" + signLp;
            case "振幅":
                return getAmplitudeText() + ";-1";
        }
        return null;
    }

    public void setPrevClose(float prevClose) {
        this.prevClose = prevClose;
    }

    public String getOpenPriceText() {
        if (stockInfo == null || 0 == openPrice) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        return format.format(openPrice);
    }

    public void setEps(float eps) {
        this.eps = eps;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public void setUnitFactor(float unitFactor) {
        this.unitFactor = unitFactor;
    }

    public String getLowPriceText() {
        if (stockInfo == null || 0 == lowPrice) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        return format.format(lowPrice);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public void setLatestPrice(float latestPrice) {
        this.latestPrice = latestPrice;
    }

    public String getHighPriceText() {
        if (stockInfo == null || 0 == highPrice) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        return format.format(highPrice);
    }

    public String getPrevCloseText() {
        // Futures codes show "--" here even when prevClose is set.
        if (stockInfo == null || 0 == prevClose || ButtonStyler.isFuturesCode(stockInfo)) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        return format.format(prevClose);
    }

    public CodeInfo getStockInfo() {
        return stockInfo;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }


    public float getMarketCap() {
        return marketCap;
    }

    public String getCategory() {
        return category;
    }

    public float getChangeAmount() {
        // Raw difference from the base price, 0 without stockInfo; unlike the text form it ignores
        // tradeStatus and a zero latestPrice.
        if (stockInfo != null) {
            return !ButtonStyler.isOptionType(stockInfo.getCodeType()) && !ButtonStyler.isFuturesType(stockInfo.getCodeType()) ? latestPrice - prevClose : latestPrice - prevSettle;
        }
        return 0.f;
    }

    public String getAmountText() {
        // A zero amount or missing stockInfo gives "--"; otherwise two fixed decimals, so 350,000
        // becomes 35 and then "35.00万".
        if (stockInfo == null || 0 == amount) {
            return "--";
        }
        return formatLargeNumber(amountFormat, amount);
    }

    public double getAmount() {
        return amount;
    }

    public String getVolumeText() {
        // Futures types always show "--"; others keep up to two decimals, so 12,300 becomes 1.23
        // and then "1.23万".
        if (stockInfo != null && 0 != volume && !ButtonStyler.isFuturesType(stockInfo.getCodeType()))
            return formatLargeNumber(volumeFormat, volume);
        return "--";
    }

    public float getVolume() {
        return volume;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAmplitudeText() {
        return amplitudeText;
    }

    public float getLatestPrice() {
        return latestPrice;
    }

    public String getLatestPriceText() {
        if (stockInfo == null || 0 == latestPrice) {
            return "--";
        }
        DecimalFormat format = QuoteFormatUtil.getPriceFormat(stockInfo);
        return format.format(latestPrice);
    }

    public String getStockCode() {
        if (stockInfo == null) {
            return "--";
        }
        return stockInfo.getCode();
    }

    public int getMarketType() {
        // Returns -1 when there is no stockInfo.
        if (stockInfo == null) {
            return -1;
        }
        return stockInfo.getCodeType();
    }
}
