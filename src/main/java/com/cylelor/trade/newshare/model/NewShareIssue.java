/*
 * Holds one row of the IPO calendar as plain strings and derives a board label from its code.
 * Several accessors are second names for the same fields: setProdCode and setProdName write
 * stockCode and stockName, while getIssueDate, getIssueTotal, getApplyUpperLimit,
 * getApplyMarketValue and getComInfo read prospectusDate, issueVolume, allotMax, worthValue and
 * briefIntroduction. A value set under one name is therefore read back under the other. The class
 * is Serializable so it can travel whole inside NewShareSubscribe's parcel.
 */
package com.cylelor.trade.newshare.model;

import java.io.Serializable;

/**
 * One new share on the IPO calendar. status: 0 coming, 1 announced, 2 ended, 3 subscribing today.
 */
public class NewShareIssue implements Serializable {
    /**
     * Fixed Java serialization id, used when NewShareSubscribe writes this object with
     * writeSerializable; without it the id would be computed from the shape of the class.
     */
    private static final long serialVersionUID = 1L;
    private String stockCode;
    private String stockName;
    private String issuePrice;
    private String peRatio;
    private String allotMax;
    private String prospectusDate;
    private String briefIntroduction;
    private String market;
    private String issueVolume;
    private String worthValue;
    private String industry;
    private String status;
    private String remindFlag;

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

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getPeRatio() {
        return peRatio;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public String getAllotMax() {
        return allotMax;
    }

    public void setAllotMax(String allotMax) {
        this.allotMax = allotMax;
    }

    public String getProspectusDate() {
        return prospectusDate;
    }

    public void setProspectusDate(String prospectusDate) {
        this.prospectusDate = prospectusDate;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getIssueVolume() {
        return issueVolume;
    }

    public void setIssueVolume(String issueVolume) {
        this.issueVolume = issueVolume;
    }

    public String getWorthValue() {
        return worthValue;
    }

    public void setWorthValue(String worthValue) {
        this.worthValue = worthValue;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    /**
     * Writes the same field as setStockCode, so whichever of the two runs last wins.
     */
    public void setProdCode(String code) {
        stockCode = code;
    }

    public void setProdName(String name) {
        stockName = name;
    }

    /** Subscription day (yyyy-MM-dd), the calendar's date. */
    public String getIssueDate() {
        return prospectusDate;
    }

    public String getIssueTotal() {
        return issueVolume;
    }

    /** Most shares one account may apply for. */
    public String getApplyUpperLimit() {
        return allotMax;
    }

    /** Market value of holdings needed to apply for the most shares. */
    public String getApplyMarketValue() {
        return worthValue;
    }

    public String getComInfo() {
        return briefIntroduction;
    }

    /** Board of the code: 688 STAR, 300 ChiNext, 002 SME, else main board. */
    public String getPlate() {
        // A null code is treated as empty, which matches no prefix and gets the last label.
        // Prefixes are checked in order: "688" or "787" first, then any code starting with "30"
        // (so both "300750" and "301001" get the second label), then "002". Codes such as "600000"
        // and "000001" match none and get the main-board label.
        String code = stockCode == null ? "" : stockCode;
        if (code.startsWith("688") || code.startsWith("787")) {
            return "科创板";
        } else if (code.startsWith("30")) {
            return "创业板";
        } else if (code.startsWith("002")) {
            return "中小板";
        }
        return "主板";
    }
}
