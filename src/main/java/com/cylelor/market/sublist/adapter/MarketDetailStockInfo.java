/*
 * Holds one security's quote fields for a sublist row and derives display figures from them. The
 * CodeInfo passed to the constructor sets the price unit, the market that getReferencePrice
 * checks, and the identity that equals and hashCode use. Callers fill the raw fields through the
 * setters. The derived getters (change amount, change rate, PE, PB, lots, turnover and market
 * values) recompute from those fields on every call, so they always follow the latest setter
 * calls. StockRowBuilder reads these getters to build cell text and colours.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.OptionInfo;
import com.wellebex.winner.helper.QuoteCalculator;
import com.wellebex.winner.helper.Tool;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Instances are compared by code only, so two snapshots of the same code with different prices are
 * equal and share a hash.
 */
public class MarketDetailStockInfo implements Serializable {
    private CodeInfo codeInfo;
    private String stockName;
    /**
     * Boxed, so it is null until setVolume runs; getLots, getTurnoverRate and getVolumeRatio unbox
     * it, which needs a value to have been set first.
     */
    private Float volume;
    /**
     * Zero means there is no latest price: hasNewPrice then returns true, and getChangeAmount and
     * getChangeRate return 0.
     */
    private float newPrice = 0;
    /**
     * getReferencePrice picks either this or prevSettlementPrice by market, so only the one that
     * matches the market has to be set for change figures to be non-zero.
     */
    private float prevClosePrice = 0;
    private float prevSettlementPrice = 0;
    /**
     * getMarketValue multiplies this by newPrice, and getVolumeRatio passes it to calcVolumeRatio
     * together with volume.
     */
    private float capitalization = 0;
    private float capitalizationTotal;
    /**
     * When this is zero, getTurnoverRate returns null instead of calling the calculator.
     */
    private float fiveDayVolume = 0;

    private float openPrice = 0;
    /**
     * Divisor applied to volume in getLots and getTurnoverRate; starting at 1 leaves volume
     * unscaled until setHand is called.
     */
    private int hand = 1;
    /**
     * The constructor's setCodeInfo call replaces this with Tool.getPriceUnit for the code, so the
     * 1000 here is always overwritten before use; getOptionValue divides the option price by it.
     */
    private int priceUnit = 1000;
    private float bargainValue;
    private float maxPrice;
    private float minPrice;

    /**
     * Zero makes getPeRatio return null.
     */
    private float financePerIncome;
    /**
     * getPeRatio scales category 4096 ratios by currentQuarter / 4.
     */
    private float currentQuarter;
    /**
     * Divisor for getPbRatio; zero makes that ratio null.
     */
    private float financePerAssets;
    /**
     * getChiCangChange subtracts preChiCang from this.
     */
    private int chiCang;
    private int preChiCang;
    private float realTimeChiCang;
    private float settlementPrice;
    /**
     * Kept as display text; StockRowBuilder shows it unchanged and parses it only to choose a
     * colour.
     */
    private String entrustRatio;
    /**
     * Passed with the code info to QuoteCalculator.calcTurnoverRate.
     */
    private int time;
    private float riseSpeed;

    private float buyPrice1;
    private float sellPrice1;
    private int buyCount1;
    private int sellCount1;

    /**
     * StockRowBuilder shows the DDX strings as they are, with no formatting and no null
     * substitution.
     */
    private String DDX1;
    private String DDX3;
    private String DDX10;
    private String DDXFundMain;

    private String blockName;
    private String blockCode;
    private float blockRiseRange;
    private int blockRiseCount;
    private int blockFallCount;
    private String blockRiseCode;
    private String blockRiseCodeName;
    /**
     * StockRowBuilder divides this and blockFallCodeFallRange by 10 before showing them as
     * percentages, while it multiplies blockRiseRange by 100.
     */
    private float blockRiseCodeRiseRange;
    private String blockFallCode;
    private String blockFallCodeName;
    private float blockFallCodeFallRange;


    /**
     * Null when the security has no option data; getOptionCode and getOptionValue then return
     * null.
     */
    private OptionInfo optionInfo;

    /**
     * Goes through setCodeInfo so that priceUnit is derived from the code right away.
     */
    public MarketDetailStockInfo(CodeInfo codeInfo) {
        setCodeInfo(codeInfo);
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public int getHand() {
        return hand;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public float getBargainValue() {
        return bargainValue;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getFinancePerIncome() {
        return financePerIncome;
    }

    public float getCurrentQuarter() {
        return currentQuarter;
    }

    public float getFinancePerAssets() {
        return financePerAssets;
    }

    public int getChiCang() {
        return chiCang;
    }

    public int getPreChiCang() {
        return preChiCang;
    }

    public float getRealTimeChiCang() {
        return realTimeChiCang;
    }

    public float getSettlementPrice() {
        return settlementPrice;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public int getTime() {
        return time;
    }

    public float getRiseSpeed() {
        return riseSpeed;
    }

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public float getSellPrice1() {
        return sellPrice1;
    }

    public int getBuyCount1() {
        return buyCount1;
    }

    public int getSellCount1() {
        return sellCount1;
    }

    public String getDDX1() {
        return DDX1;
    }

    public String getDDX3() {
        return DDX3;
    }

    public String getDDX10() {
        return DDX10;
    }

    public String getDDXFundMain() {
        return DDXFundMain;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        // Recomputes priceUnit whenever the code changes, which keeps getOptionValue in step with
        // the current code; the int cast drops any fractional part.
        this.priceUnit = (int) Tool.getPriceUnit(codeInfo);
    }

    public void setOptionInfo(OptionInfo optionInfo) {
        this.optionInfo = optionInfo;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public void setStockName(String stockName) {
        // Null becomes empty and surrounding whitespace is trimmed, so getStockName returns
        // non-null once this setter has run.
        this.stockName = Tool.nullToEmpty(stockName).trim();
    }

    /**
     * 最新价为0时返回true
     */
    public boolean hasNewPrice() {
        return Tool.isZero(newPrice);
    }

    public float getBlockRiseRange() {
        return blockRiseRange;
    }

    public int getBlockRiseCount() {
        return blockRiseCount;
    }

    public int getBlockFallCount() {
        return blockFallCount;
    }

    public String getBlockRiseCode() {
        return blockRiseCode;
    }

    public String getBlockRiseCodeName() {
        return blockRiseCodeName;
    }

    public float getBlockRiseCodeRiseRange() {
        return blockRiseCodeRiseRange;
    }

    public String getBlockFallCode() {
        return blockFallCode;
    }

    public String getBlockFallCodeName() {
        return blockFallCodeName;
    }

    public float getBlockFallCodeFallRange() {
        return blockFallCodeFallRange;
    }

    public OptionInfo getOptionInfo() {
        return optionInfo;
    }

    /**
     * @return 代码，codeInfo为空时返回空串
     */
    public String getCode() {
        return codeInfo == null ? "" : codeInfo.getCode();
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    public void setChiCang(int chiCang) {
        this.chiCang = chiCang;
    }

    public int getMarket() {
        // Returns -1 when there is no code info; getReferencePrice passes this value to the market
        // checks.
        return codeInfo == null ? -1 : codeInfo.getMarketType();
    }

    public void setDDX1(String DDX1) {
        this.DDX1 = DDX1;
    }

    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    public void setPreChiCang(int preChiCang) {
        this.preChiCang = preChiCang;
    }

    /**
     * This check and the 16384 and 4096 checks keep those category and kind pairs out of
     * getPbRatio; each one reads codeInfo directly and expects it to be non-null.
     */
    private static boolean isCategory8192(CodeInfo codeInfo) {
        return 8192 == codeInfo.getCategory() && codeInfo.getKind() == (byte) 0;
    }

    private static boolean isCategory16384(CodeInfo codeInfo) {
        // In category 16384 only kinds 1 and 4 match; every other kind falls through to false.
        if (16384 == codeInfo.getCategory()) {
            int type = codeInfo.getKind();
            if (1 == type || 4 == type) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCategory4096(CodeInfo codeInfo) {
        return codeInfo.getCategory() == 4096 && codeInfo.getKind() == (byte) 0;
    }

    /**
     * 部分市场以昨结算价作为参考价，其余为昨收价
     */
    public float getReferencePrice() {
        // The change amount, change rate and amplitude, and the row colours, all compare against
        // this value, so choosing settlement or close here changes all of them at once.
        if (Tool.isFuturesMarket(getMarket())
                || Tool.isCommodityFuturesMarket(getMarket())
                || Tool.isFinancialFutures(getCodeInfo())) {
            return prevSettlementPrice;
        }
        return prevClosePrice;
    }

    public void setCapitalization(float capitalization) {
        this.capitalization = capitalization;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDDX3(String DDX3) {
        this.DDX3 = DDX3;
    }

    public float getChangeAmount() {
        // Both operands must be non-zero. For example, newPrice 10.5 against a reference of 10.0
        // gives 0.5, while a missing price or reference gives 0 instead of a full-price
        // difference.
        return (Tool.isZero(newPrice) || Tool.isZero(getReferencePrice())) ? 0 : (newPrice - getReferencePrice());
    }

    public void setCapitalizationTotal(float capitalizationTotal) {
        this.capitalizationTotal = capitalizationTotal;
    }

    public void setBuyCount1(int buyCount1) {
        this.buyCount1 = buyCount1;
    }

    public void setDDX10(String DDX10) {
        this.DDX10 = DDX10;
    }

    @Override
    public boolean equals(Object o) {
        // A null codeInfo equals only another null codeInfo; otherwise CodeInfo.isSameCode
        // decides, and no price field is compared.
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        MarketDetailStockInfo other = (MarketDetailStockInfo) o;
        if (codeInfo == null) {
            return other.getCodeInfo() == null;
        }
        return codeInfo.isSameCode(other.getCodeInfo());
    }

    /**
     * 涨跌幅
     */
    public float getChangeRate() {
        // Percent change against the reference: 10.5 against 10.0 gives 0.5 * 100 / 10.0 = 5.0.
        // The same zero guards as getChangeAmount return 0.
        return (Tool.isZero(newPrice) || Tool.isZero(getReferencePrice())) ? 0 : (getChangeAmount() * 100 / getReferencePrice());
    }

    public void setFiveDayVolume(float fiveDayVolume) {
        this.fiveDayVolume = fiveDayVolume;
    }

    public void setSellCount1(int sellCount1) {
        this.sellCount1 = sellCount1;
    }

    public void setDDXFundMain(String DDXFundMain) {
        this.DDXFundMain = DDXFundMain;
    }

    /**
     * 市盈率
     */
    public Float getPeRatio() {
        // Null means there is no ratio because financePerIncome is zero; -1 is a marker that
        // StockRowBuilder shows as the loss label.
        Float pe = null;
        if (0 != financePerIncome) {
            pe = newPrice / financePerIncome;
            // For category 4096 the raw ratio is scaled by currentQuarter / 4: newPrice 20 and
            // financePerIncome 0.5 give 40, and currentQuarter 2 turns that into 20.
            if (codeInfo.getCategory() == 4096) {
                pe *= currentQuarter / 4.0f;
                // Kind 3, or a currentQuarter of zero (which would leave pe at 0), forces the -1
                // marker.
                if (codeInfo.getKind() == (byte) 3 || 0 == financePerIncome * currentQuarter) {
                    pe = -1.0f;
                }
            }
        }
        return pe;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public void setBlockRiseCount(int blockRiseCount) {
        this.blockRiseCount = blockRiseCount;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    /**
     * 市净率
     */
    public Float getPbRatio() {
        // Null for the three excluded category and kind pairs or for a zero financePerAssets;
        // otherwise newPrice divided by financePerAssets, for example 12 / 4 = 3.
        return (!isCategory4096(codeInfo)
                && !isCategory16384(codeInfo)
                && !isCategory8192(codeInfo)
                && !Tool.isZero(financePerAssets)) ? (newPrice / financePerAssets) : null;
    }

    public void setBargainValue(float bargainValue) {
        this.bargainValue = bargainValue;
    }

    public void setBlockFallCount(int blockFallCount) {
        this.blockFallCount = blockFallCount;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Hashes the code string, falling back to the empty string when codeInfo or its code is
        // null.
        return Tool.nullToEmpty(getCode()).hashCode();
    }

    /**
     * 流通市值
     */
    public float getMarketValue() {
        // For example, capitalization 1,000,000 at newPrice 8.5 gives 8,500,000; a zero price
        // gives 0.
        return capitalization * newPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setBlockRiseCode(String blockRiseCode) {
        this.blockRiseCode = blockRiseCode;
    }

    /**
     * 总市值
     */
    public float getTotalMarketValue() {
        return capitalizationTotal * newPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setBlockRiseCodeName(String blockRiseCodeName) {
        this.blockRiseCodeName = blockRiseCodeName;
    }

    public int getChiCangChange() {
        // For example, 1200 now against 1000 before gives 200; the result is negative when chiCang
        // dropped.
        return chiCang - preChiCang;
    }

    public void setFinancePerIncome(float financePerIncome) {
        this.financePerIncome = financePerIncome;
    }

    public void setBlockFallCode(String blockFallCode) {
        this.blockFallCode = blockFallCode;
    }

    public BigDecimal getLots() {
        // The float quotient is widened to double for BigDecimal and keeps the float's binary
        // value, so volume 12345 with hand 100 is close to 123.45 but not exactly 123.45.
        return new BigDecimal(volume / hand);
    }

    public void setCurrentQuarter(float currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public void setBlockFallCodeName(String blockFallCodeName) {
        this.blockFallCodeName = blockFallCodeName;
    }

    public float getPriceRangeRate() {
        // Amplitude of the day's max and min relative to the reference price, as
        // QuoteCalculator.calcAmplitude computes it.
        return QuoteCalculator.calcAmplitude(getReferencePrice(), maxPrice, minPrice);
    }

    public void setFinancePerAssets(float financePerAssets) {
        this.financePerAssets = financePerAssets;
    }

    public Float getTurnoverRate() {
        // A zero fiveDayVolume returns null, which the row builder shows as "--"; otherwise volume
        // is divided by hand before the calculator sees it.
        return Tool.isZero(fiveDayVolume) ? null : Tool.toFloat(QuoteCalculator
                .calcTurnoverRate(fiveDayVolume, volume / hand, time, codeInfo).value);
    }

    public void setRealTimeChiCang(float realTimeChiCang) {
        this.realTimeChiCang = realTimeChiCang;
    }

    public float getVolumeRatio() {
        // Uses the raw volume, unlike getLots and getTurnoverRate, which divide it by hand.
        return QuoteCalculator.calcVolumeRatio(volume, capitalization);
    }

    public void setSettlementPrice(float settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public Integer getOptionCode() {
        return (null == optionInfo) ? null : optionInfo.getCode();
    }

    public void setRiseSpeed(float riseSpeed) {
        this.riseSpeed = riseSpeed;
    }

    public Float getOptionValue() {
        // Scales the option price down by priceUnit, which setCodeInfo derived from the code.
        return (null == optionInfo) ? null : (optionInfo.getPrice() / priceUnit);
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setSellPrice1(float sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public String getStockName() {
        return stockName;
    }

    public void setBlockRiseRange(float blockRiseRange) {
        this.blockRiseRange = blockRiseRange;
    }

    public Float getVolume() {
        return volume;
    }

    public void setBlockRiseCodeRiseRange(float blockRiseCodeRiseRange) {
        this.blockRiseCodeRiseRange = blockRiseCodeRiseRange;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setBlockFallCodeFallRange(float blockFallCodeFallRange) {
        this.blockFallCodeFallRange = blockFallCodeFallRange;
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public float getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    public float getCapitalization() {
        return capitalization;
    }

    public float getCapitalizationTotal() {
        return capitalizationTotal;
    }

    public float getFiveDayVolume() {
        return fiveDayVolume;
    }

    @Override
    public String toString() {
        // Lists every field through its getter, in declaration order.
        return "MarketDetailStockInfo(" +
                "codeInfo=" + getCodeInfo() +
                ", stockName=" + getStockName() +
                ", volume=" + getVolume() +
                ", newPrice=" + getNewPrice() +
                ", prevClosePrice=" + getPrevClosePrice() +
                ", prevSettlementPrice=" + getPrevSettlementPrice() +
                ", capitalization=" + getCapitalization() +
                ", capitalizationTotal=" + getCapitalizationTotal() +
                ", fiveDayVolume=" + getFiveDayVolume() +
                ", openPrice=" + getOpenPrice() +
                ", hand=" + getHand() +
                ", priceUnit=" + getPriceUnit() +
                ", bargainValue=" + getBargainValue() +
                ", maxPrice=" + getMaxPrice() +
                ", minPrice=" + getMinPrice() +
                ", financePerIncome=" + getFinancePerIncome() +
                ", currentQuarter=" + getCurrentQuarter() +
                ", financePerAssets=" + getFinancePerAssets() +
                ", chiCang=" + getChiCang() +
                ", preChiCang=" + getPreChiCang() +
                ", realTimeChiCang=" + getRealTimeChiCang() +
                ", settlementPrice=" + getSettlementPrice() +
                ", entrustRatio=" + getEntrustRatio() +
                ", time=" + getTime() +
                ", riseSpeed=" + getRiseSpeed() +
                ", buyPrice1=" + getBuyPrice1() +
                ", sellPrice1=" + getSellPrice1() +
                ", buyCount1=" + getBuyCount1() +
                ", sellCount1=" + getSellCount1() +
                ", DDX1=" + getDDX1() +
                ", DDX3=" + getDDX3() +
                ", DDX10=" + getDDX10() +
                ", DDXFundMain=" + getDDXFundMain() +
                ", blockName=" + getBlockName() +
                ", blockCode=" + getBlockCode() +
                ", blockRiseRange=" + getBlockRiseRange() +
                ", blockRiseCount=" + getBlockRiseCount() +
                ", blockFallCount=" + getBlockFallCount() +
                ", blockRiseCode=" + getBlockRiseCode() +
                ", blockRiseCodeName=" + getBlockRiseCodeName() +
                ", blockRiseCodeRiseRange=" + getBlockRiseCodeRiseRange() +
                ", blockFallCode=" + getBlockFallCode() +
                ", blockFallCodeName=" + getBlockFallCodeName() +
                ", blockFallCodeFallRange=" + getBlockFallCodeFallRange() +
                ", optionInfo=" + getOptionInfo() +
                ")";
    }
}
