/*
 * Holds summary figures as strings (total position, yesterday's income, cumulative income), plus
 * the title, link and visibility flag for a trade-detail entry, each with a plain getter and
 * setter. The amounts stay strings, so no arithmetic or number formatting happens here.
 */
package com.cylelor.app.financial.model;

/**
 * 我的理财汇总信息
 */
public class MyFinancialTotalInfo {
    //持仓总额
    private String grossPosition;
    //昨日收益
    private String yesterdayIncome;
    //累计收益
    private String cumulateIncome;

    private String tradeDetailTitle;// 交易明细标题

    private String tradeDetailUrl;// 交易明细链接

    /**
     * Starts false when built with new, so the entry stays hidden until setShowTradeDetail(true)
     * is called.
     */
    private boolean showTradeDetail = false; // 是否显示 交易明细

    public String getGrossPosition() {
        return grossPosition;
    }

    public void setGrossPosition(String grossPosition) {
        this.grossPosition = grossPosition;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getCumulateIncome() {
        return cumulateIncome;
    }

    public void setCumulateIncome(String cumulateIncome) {
        this.cumulateIncome = cumulateIncome;
    }

    public String getTradeDetailTitle() {
        return tradeDetailTitle;
    }

    public void setTradeDetailTitle(String tradeDetailTitle) {
        this.tradeDetailTitle = tradeDetailTitle;
    }

    public String getTradeDetailUrl() {
        return tradeDetailUrl;
    }

    public void setTradeDetailUrl(String tradeDetailUrl) {
        this.tradeDetailUrl = tradeDetailUrl;
    }

    /**
     * This boolean getter uses the is prefix, unlike the get-prefixed getters above.
     */
    public boolean isShowTradeDetail() {
        return showTradeDetail;
    }

    public void setShowTradeDetail(boolean showTradeDetail) {
        this.showTradeDetail = showTradeDetail;
    }
}
