/*
 * Holds one row of a new share offering listing as text fields and is the element type of
 * NewShareList's data list. It shares most field names with NewShareDetail but has no boradName,
 * businessScope, comProfile, leadUnderwriter, refundDateOn, issueAllotnOn or issueSharePlan, and
 * it adds cissueSharePlan. Values go in and out through plain setters and getters with no parsing
 * or checks.
 */
package com.drateto.core;

public class NewShareItem {
    /**
     * All fields are Strings that stay null until set, amounts and share counts included, so a
     * caller must parse them before doing arithmetic.
     */
    private String allotrateon;// 中籤
    private String applyCode;// 申購代碼
    private String bookStartDateOn;// 開放申購起始日
    private String capplyPrice;// 申購金額(線上)
    private String capplyPricePlan;// 申購金額(計畫)
    private String capplyShare;// 申購股數(線上)
    private String capplySharePlan;// 申購股數(計畫)
    /**
     * cissueSharePlan has no counterpart in NewShareDetail and is not printed by toString, so its
     * own setter and getter are the only way to set and read it.
     */
    private String cissueSharePlan;
    private String issuePrice;// 發行價格
    private String issuePricePlan;// 發行價格(計畫)
    private String issueShare;// 發行股數
    /**
     * issueShareOn and issueShareOnPlan are separate strings, and nothing links them.
     */
    private String issueShareOn;// 發行家數(線上)
    private String issueShareOnPlan;// 發行家數(計畫)
    /**
     * listingDate and bookStartDateOn are free text, and neither their format nor their order is
     * checked.
     */
    private String listingDate;// 上市日
    private String peaIssue;// 前發行股票市價
    private String secuabbr;// 名稱
    private String succResultNoticeDate;// 成功公告結果日
    private String tradingCode;

    /**
     * Getters hand back the stored string reference, and an unset field yields null.
     */
    public String getAllotrateon() {
        return allotrateon;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getBookStartDateOn() {
        return bookStartDateOn;
    }

    public String getCapplyPrice() {
        return capplyPrice;
    }

    public String getCapplyPricePlan() {
        return capplyPricePlan;
    }

    public String getCapplyShare() {
        return capplyShare;
    }

    public String getCapplySharePlan() {
        return capplySharePlan;
    }

    public String getCissueSharePlan() {
        return cissueSharePlan;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public String getIssuePricePlan() {
        return issuePricePlan;
    }

    public String getIssueShare() {
        return issueShare;
    }

    public String getIssueShareOn() {
        return issueShareOn;
    }

    public String getIssueShareOnPlan() {
        return issueShareOnPlan;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getPeaIssue() {
        return peaIssue;
    }

    public String getSecuabbr() {
        return secuabbr;
    }

    public String getSuccResultNoticeDate() {
        return succResultNoticeDate;
    }

    public String getTradingCode() {
        return tradingCode;
    }

    /**
     * Setters replace the field with whatever is passed, null and empty text included, without
     * trimming.
     */
    public void setAllotrateon(String allotrateon) {
        this.allotrateon = allotrateon;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setBookStartDateOn(String bookStartDateOn) {
        this.bookStartDateOn = bookStartDateOn;
    }

    public void setCapplyPrice(String capplyPrice) {
        this.capplyPrice = capplyPrice;
    }

    public void setCapplyPricePlan(String capplyPricePlan) {
        this.capplyPricePlan = capplyPricePlan;
    }

    public void setCapplyShare(String capplyShare) {
        this.capplyShare = capplyShare;
    }

    public void setCapplySharePlan(String capplySharePlan) {
        this.capplySharePlan = capplySharePlan;
    }

    public void setCissueSharePlan(String cissueSharePlan) {
        this.cissueSharePlan = cissueSharePlan;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setIssuePricePlan(String issuePricePlan) {
        this.issuePricePlan = issuePricePlan;
    }

    public void setIssueShare(String issueShare) {
        this.issueShare = issueShare;
    }

    public void setIssueShareOn(String issueShareOn) {
        this.issueShareOn = issueShareOn;
    }

    public void setIssueShareOnPlan(String issueShareOnPlan) {
        this.issueShareOnPlan = issueShareOnPlan;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public void setSuccResultNoticeDate(String succResultNoticeDate) {
        this.succResultNoticeDate = succResultNoticeDate;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    /**
     * Prints 13 of the 18 fields and leaves out the four Plan fields and cissueSharePlan, so items
     * that differ only in those look alike in the output.
     */
    @Override
    public String toString() {
        // Unlike NewShareDetail's toString, this one puts allotrateon first, and null fields
        // appear as the text null inside the quotes, for example allotrateon='null'.
        return "NewShareItem{" +
                "allotrateon='" + allotrateon + '\'' +
                ", applyCode='" + applyCode + '\'' +
                ", secuabbr='" + secuabbr + '\'' +
                ", tradingCode='" + tradingCode + '\'' +
                ", issuePrice='" + issuePrice + '\'' +
                ", peaIssue='" + peaIssue + '\'' +
                ", succResultNoticeDate='" + succResultNoticeDate + '\'' +
                ", capplyShare='" + capplyShare + '\'' +
                ", listingDate='" + listingDate + '\'' +
                ", bookStartDateOn='" + bookStartDateOn + '\'' +
                ", issueShare='" + issueShare + '\'' +
                ", issueShareOn='" + issueShareOn + '\'' +
                ", capplyPrice='" + capplyPrice + '\'' +
                '}';
    }
}
