package com.cylelor.trade.newshare.model.response;

/**
 * Trading days after a subscription day: T+1 (numbers assigned) and T+2 (lucky numbers out).
 */
public class TNextDayResponse {
    private String queryDate;
    private String firstDate;
    private String secondDate;

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getSecondDate() {
        return secondDate;
    }

    public void setSecondDate(String secondDate) {
        this.secondDate = secondDate;
    }
}
