/*
 * Holds the details of one new share offering as text fields. Each field is filled through its own
 * setter and read back through the matching getter. Every value is a String, including prices,
 * share counts and dates, so nothing here parses, validates or converts it, and callers deal with
 * formats. Most field names are the same as in NewShareItem. toString gives a readable dump of
 * most fields.
 */
package com.drateto.core;

public class NewShareDetail {
    /**
     * Fields start as null and stay null until their setter runs, because no constructor or
     * default fills them.
     */
    private String allotrateon;// 中籤
    private String applyCode;// 申購代碼
    private String bookStartDateOn;// 開放申購起始日
    private String boradName;// 板別
    private String businessScope;// 主要營業項目
    /**
     * This value and its Plan counterpart on the next line are stored separately, and nothing
     * copies one into the other or checks that they agree.
     */
    private String capplyPrice;// 申購金額(線上)
    private String capplyPricePlan;// 申購金額(計畫)
    private String capplyShare;// 申購股數(線上)
    private String capplySharePlan;// 申購股數(計畫)
    private String comProfile;// 公司描述
    private String issueAllotnOn;// 鎖定金額;
    /**
     * Prices are kept as text, so separators or decimal places stay exactly as they were set.
     */
    private String issuePrice;// 發行價格
    private String issuePricePlan;// 發行價格(計畫)
    private String issueShare;// 發行股數
    private String issueShareOn;// 發行家數(線上)
    private String issueShareOnPlan;// 發行家數(計畫)
    private String issueSharePlan;// 發行股數(計畫)
    private String leadUnderwriter;// 主辦承銷商
    /**
     * Dates such as listingDate are plain strings with no format enforced here, and nothing orders
     * them against bookStartDateOn or refundDateOn.
     */
    private String listingDate;// 上市日
    private String peaIssue;// 前發行股票市價
    private String refundDateOn;// 退款日期
    private String secuabbr;// 名稱
    private String succResultNoticeDate;// 成功公告結果日
    /**
     * tradingCode is set apart from applyCode, so the two can hold different text.
     */
    private String tradingCode;

    /**
     * Getters return the stored reference unchanged, so a caller sees null for any field whose
     * setter has not been called.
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

    public String getBoradName() {
        return boradName;
    }

    public String getBusinessScope() {
        return businessScope;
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

    public String getComProfile() {
        return comProfile;
    }

    public String getIssueAllotnOn() {
        return issueAllotnOn;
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

    public String getIssueSharePlan() {
        return issueSharePlan;
    }

    public String getLeadUnderwriter() {
        return leadUnderwriter;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getPeaIssue() {
        return peaIssue;
    }

    public String getRefundDateOn() {
        return refundDateOn;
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
     * Setters store the given string without trimming or checking, so null or an empty string is
     * accepted and replaces any earlier value.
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

    public void setBoradName(String boradName) {
        this.boradName = boradName;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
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

    public void setComProfile(String comProfile) {
        this.comProfile = comProfile;
    }

    public void setIssueAllotnOn(String issueAllotnOn) {
        this.issueAllotnOn = issueAllotnOn;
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

    public void setIssueSharePlan(String issueSharePlan) {
        this.issueSharePlan = issueSharePlan;
    }

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }

    public void setRefundDateOn(String refundDateOn) {
        this.refundDateOn = refundDateOn;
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
     * Lists 18 of the 24 fields and leaves out the five Plan fields and leadUnderwriter, so two
     * objects that differ only in those print the same.
     */
    @Override
    public String toString() {
        // String concatenation renders a null field as the text null, so after only
        // setApplyCode("A1") the result starts NewShareDetail{applyCode='A1', secuabbr='null' and
        // continues the same way.
        return "NewShareDetail{" +
                "applyCode='" + applyCode + '\'' +
                ", secuabbr='" + secuabbr + '\'' +
                ", tradingCode='" + tradingCode + '\'' +
                ", issuePrice='" + issuePrice + '\'' +
                ", peaIssue='" + peaIssue + '\'' +
                ", succResultNoticeDate='" + succResultNoticeDate + '\'' +
                ", capplyShare='" + capplyShare + '\'' +
                ", allotrateon='" + allotrateon + '\'' +
                ", listingDate='" + listingDate + '\'' +
                ", bookStartDateOn='" + bookStartDateOn + '\'' +
                ", issueShare='" + issueShare + '\'' +
                ", issueShareOn='" + issueShareOn + '\'' +
                ", capplyPrice='" + capplyPrice + '\'' +
                ", boradName='" + boradName + '\'' +
                ", comProfile='" + comProfile + '\'' +
                ", refundDateOn='" + refundDateOn + '\'' +
                ", issueAllotnOn='" + issueAllotnOn + '\'' +
                ", businessScope='" + businessScope + '\'' +
                '}';
    }
}
