/*
 * Holds one snapshot of per-code indicator values and a buy and sell breakdown by order size, with
 * every value kept as a String exactly as it was handed in. Callers create it with the no-argument
 * constructor, fill it through the setters and read it back through the matching getters. No
 * method parses, validates or derives anything. Net inflow and differ fields are therefore never
 * computed from the buy and sell fields beside them, and they can disagree with those fields if a
 * caller sets them that way.
 */
package com.drateto.core;

public class AddValueModel {
    /**
     * code, date and time are free-form strings and no format is checked, so any ordering or
     * comparison by date or time is left to whoever reads this object.
     */
    private String code;
    private String date;
    private String time;
    /**
     * DDX, DDY, DDZ and BBD are each stored on their own. The 5 and 10 suffixed fields below are
     * separate values that nothing here computes from these base fields.
     */
    private String DDX;
    private String DDY;
    private String DDZ;
    private String BBD;
    private String BBD5;
    private String BBD10;
    private String DDX5;
    private String DDX10;
    private String DDY5;
    private String DDY10;
    /**
     * The capitalised name is kept through getRatioBS and setRatioBS, which read and write this
     * field directly.
     */
    private String RatioBS;
    /**
     * buyCount and sellCount are strings, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String buyCount;
    private String sellCount;
    /**
     * Each of the four arrays is held by reference with no fixed length. The setters keep the
     * caller's array and the getters hand the same array back, so a write into it by either side
     * is seen by both.
     */
    private String[] fundsInflows;
    private String[] fundsOutflows;
    private String[] othersFundsInflows;
    private String[] othersFundsOutflows;
    /**
     * Like the other scalar fields, this stays null until its setter runs.
     */
    private String dealCountMovingAverage;
    /**
     * Only the large order group carries buy and sell deal counts. The ultra-large, medium and
     * small groups below have amounts and volumes only.
     */
    private String largeNetInflow;
    private String largeBuyAmount;
    private String largeBuyVolume;
    private String largeSellAmount;
    private String largeSellVolume;
    private String largeBuyDealCount;
    private String largeSellDealCount;

    /**
     * Ultra-large buy and sell amounts and volumes; their net inflow and differ fields sit further
     * down and are set separately.
     */
    private String ultraLargeBuyAmount;
    private String ultraLargeSellAmount;
    private String ultraLargeBuyVolume;
    private String ultraLargeSellVolume;

    private String mediumBuyAmount;
    private String mediumSellAmount;
    private String mediumBuyVolume;
    private String mediumSellVolume;

    private String smallBuyAmount;
    private String smallSellAmount;
    private String smallBuyVolume;
    private String smallSellVolume;
    /**
     * Each net inflow and differ field is written only by its own setter, never from the matching
     * buy and sell amounts. A caller that changes an amount must update these fields too if they
     * are to stay consistent.
     */
    private String largeDiffer;
    private String ultraLargeNetInflow;
    private String ultraLargeDiffer;
    private String mediumNetInflow;
    private String mediumDiffer;
    private String smallNetInflow;
    private String smallDiffer;


    /**
     * Leaves every field null, so each getter returns null until the matching setter has been
     * called.
     */
    public AddValueModel() {
    }

    public String getBBD() {
        return BBD;
    }

    public String getBBD10() {
        return BBD10;
    }

    public String getBBD5() {
        return BBD5;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public String getCode() {
        return code;
    }

    public String getDDX() {
        return DDX;
    }

    public String getDDX10() {
        return DDX10;
    }

    public String getDDX5() {
        return DDX5;
    }

    public String getDDY() {
        return DDY;
    }

    public String getDDY10() {
        return DDY10;
    }

    public String getDDY5() {
        return DDY5;
    }

    public String getDDZ() {
        return DDZ;
    }

    public String getDate() {
        return date;
    }

    public String getDealCountMovingAverage() {
        return dealCountMovingAverage;
    }

    /**
     * Returns the stored array itself rather than a copy, or null if setFundsInflows was never
     * called.
     */
    public String[] getFundsInflows() {
        return fundsInflows;
    }

    public String[] getFundsOutflows() {
        return fundsOutflows;
    }

    public String getLargeBuyAmount() {
        return largeBuyAmount;
    }

    public String getLargeBuyDealCount() {
        return largeBuyDealCount;
    }

    public String getLargeBuyVolume() {
        return largeBuyVolume;
    }

    public String getLargeDiffer() {
        return largeDiffer;
    }

    public String getLargeNetInflow() {
        return largeNetInflow;
    }

    public String getLargeSellAmount() {
        return largeSellAmount;
    }

    public String getLargeSellDealCount() {
        return largeSellDealCount;
    }

    public String getLargeSellVolume() {
        return largeSellVolume;
    }

    public String getMediumBuyAmount() {
        return mediumBuyAmount;
    }

    public String getMediumBuyVolume() {
        return mediumBuyVolume;
    }

    public String getMediumDiffer() {
        return mediumDiffer;
    }

    public String getMediumNetInflow() {
        return mediumNetInflow;
    }

    public String getMediumSellAmount() {
        return mediumSellAmount;
    }

    public String getMediumSellVolume() {
        return mediumSellVolume;
    }

    /**
     * Same reference semantics as getFundsInflows: the caller gets the stored array, not a copy.
     */
    public String[] getOthersFundsInflows() {
        return othersFundsInflows;
    }

    public String[] getOthersFundsOutflows() {
        return othersFundsOutflows;
    }

    public String getRatioBS() {
        return RatioBS;
    }

    public String getSellCount() {
        return sellCount;
    }

    public String getSmallBuyAmount() {
        return smallBuyAmount;
    }

    public String getSmallBuyVolume() {
        return smallBuyVolume;
    }

    public String getSmallDiffer() {
        return smallDiffer;
    }

    public String getSmallNetInflow() {
        return smallNetInflow;
    }

    public String getSmallSellAmount() {
        return smallSellAmount;
    }

    public String getSmallSellVolume() {
        return smallSellVolume;
    }

    public String getTime() {
        return time;
    }

    /**
     * Getters return the field as last set with no defaulting, so callers must handle null for any
     * value the producer left out.
     */
    public String getUltraLargeBuyAmount() {
        return ultraLargeBuyAmount;
    }

    public String getUltraLargeBuyVolume() {
        return ultraLargeBuyVolume;
    }

    public String getUltraLargeDiffer() {
        return ultraLargeDiffer;
    }

    public String getUltraLargeNetInflow() {
        return ultraLargeNetInflow;
    }

    public String getUltraLargeSellAmount() {
        return ultraLargeSellAmount;
    }

    public String getUltraLargeSellVolume() {
        return ultraLargeSellVolume;
    }

    /**
     * Every setter simply overwrites its field and accepts null or an empty string without
     * complaint.
     */
    public void setBBD(String BBD) {
        this.BBD = BBD;
    }

    public void setBBD10(String BBD10) {
        this.BBD10 = BBD10;
    }

    public void setBBD5(String BBD5) {
        this.BBD5 = BBD5;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDDX(String DDX) {
        this.DDX = DDX;
    }

    public void setDDX10(String DDX10) {
        this.DDX10 = DDX10;
    }

    public void setDDX5(String DDX5) {
        this.DDX5 = DDX5;
    }

    public void setDDY(String DDY) {
        this.DDY = DDY;
    }

    public void setDDY10(String DDY10) {
        this.DDY10 = DDY10;
    }

    public void setDDY5(String DDY5) {
        this.DDY5 = DDY5;
    }

    public void setDDZ(String DDZ) {
        this.DDZ = DDZ;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDealCountMovingAverage(String dealCountMovingAverage) {
        this.dealCountMovingAverage = dealCountMovingAverage;
    }

    /**
     * Keeps the passed array as it is, so changing its elements later changes what getFundsInflows
     * returns.
     */
    public void setFundsInflows(String[] fundsInflows) {
        this.fundsInflows = fundsInflows;
    }

    public void setFundsOutflows(String[] fundsOutflows) {
        this.fundsOutflows = fundsOutflows;
    }

    public void setLargeBuyAmount(String largeBuyAmount) {
        this.largeBuyAmount = largeBuyAmount;
    }

    public void setLargeBuyDealCount(String largeBuyDealCount) {
        this.largeBuyDealCount = largeBuyDealCount;
    }

    public void setLargeBuyVolume(String largeBuyVolume) {
        this.largeBuyVolume = largeBuyVolume;
    }

    public void setLargeDiffer(String largeDiffer) {
        this.largeDiffer = largeDiffer;
    }

    public void setLargeNetInflow(String largeNetInflow) {
        this.largeNetInflow = largeNetInflow;
    }

    public void setLargeSellAmount(String largeSellAmount) {
        this.largeSellAmount = largeSellAmount;
    }

    public void setLargeSellDealCount(String largeSellDealCount) {
        this.largeSellDealCount = largeSellDealCount;
    }

    public void setLargeSellVolume(String largeSellVolume) {
        this.largeSellVolume = largeSellVolume;
    }

    public void setMediumBuyAmount(String mediumBuyAmount) {
        this.mediumBuyAmount = mediumBuyAmount;
    }

    public void setMediumBuyVolume(String mediumBuyVolume) {
        this.mediumBuyVolume = mediumBuyVolume;
    }

    public void setMediumDiffer(String mediumDiffer) {
        this.mediumDiffer = mediumDiffer;
    }

    public void setMediumNetInflow(String mediumNetInflow) {
        this.mediumNetInflow = mediumNetInflow;
    }

    public void setMediumSellAmount(String mediumSellAmount) {
        this.mediumSellAmount = mediumSellAmount;
    }

    public void setMediumSellVolume(String mediumSellVolume) {
        this.mediumSellVolume = mediumSellVolume;
    }

    public void setOthersFundsInflows(String[] othersFundsInflows) {
        this.othersFundsInflows = othersFundsInflows;
    }

    public void setOthersFundsOutflows(String[] othersFundsOutflows) {
        this.othersFundsOutflows = othersFundsOutflows;
    }

    /**
     * The parameter differs from the field only in case, so the field is assigned without this.
     */
    public void setRatioBS(String ratioBS) {
        RatioBS = ratioBS;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public void setSmallBuyAmount(String smallBuyAmount) {
        this.smallBuyAmount = smallBuyAmount;
    }

    public void setSmallBuyVolume(String smallBuyVolume) {
        this.smallBuyVolume = smallBuyVolume;
    }

    public void setSmallDiffer(String smallDiffer) {
        this.smallDiffer = smallDiffer;
    }

    public void setSmallNetInflow(String smallNetInflow) {
        this.smallNetInflow = smallNetInflow;
    }

    public void setSmallSellAmount(String smallSellAmount) {
        this.smallSellAmount = smallSellAmount;
    }

    public void setSmallSellVolume(String smallSellVolume) {
        this.smallSellVolume = smallSellVolume;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The ultra-large setters, like the rest, do not touch ultraLargeNetInflow or
     * ultraLargeDiffer, which have their own setters.
     */
    public void setUltraLargeBuyAmount(String ultraLargeBuyAmount) {
        this.ultraLargeBuyAmount = ultraLargeBuyAmount;
    }

    public void setUltraLargeBuyVolume(String ultraLargeBuyVolume) {
        this.ultraLargeBuyVolume = ultraLargeBuyVolume;
    }

    public void setUltraLargeDiffer(String ultraLargeDiffer) {
        this.ultraLargeDiffer = ultraLargeDiffer;
    }

    public void setUltraLargeNetInflow(String ultraLargeNetInflow) {
        this.ultraLargeNetInflow = ultraLargeNetInflow;
    }

    public void setUltraLargeSellAmount(String ultraLargeSellAmount) {
        this.ultraLargeSellAmount = ultraLargeSellAmount;
    }

    public void setUltraLargeSellVolume(String ultraLargeSellVolume) {
        this.ultraLargeSellVolume = ultraLargeSellVolume;
    }
}
