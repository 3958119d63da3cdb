/*
 * Gathers the sections of one financial summary: a totals overview, three product views and a long
 * currentDate, each reached through a plain getter and setter. Gson maps every field from JSON by
 * its own name except jxbView.
 */
package com.cylelor.app.financial.model;

import com.google.gson.annotations.SerializedName;

public class MyFinancialInfo {

    private MyFinancialTotalInfo overview;
    /**
     * Gson reads and writes this field under the JSON key fundExpertView, so renaming the Java
     * field does not change the key.
     */
    @SerializedName("fundExpertView")
    private FinancialInfo jxbView;
    private TermsFinancialInfo fixedView;
    private MyOpenFundPosition openFundView;
    private long currentDate;

    public MyFinancialTotalInfo getOverview() {
        return overview;
    }

    public void setOverview(MyFinancialTotalInfo overview) {
        this.overview = overview;
    }

    public FinancialInfo getJxbView() {
        return jxbView;
    }

    public void setJxbView(FinancialInfo jxbView) {
        this.jxbView = jxbView;
    }

    public TermsFinancialInfo getFixedView() {
        return fixedView;
    }

    public void setFixedView(TermsFinancialInfo fixedView) {
        this.fixedView = fixedView;
    }

    public MyOpenFundPosition getOpenFundView() {
        return openFundView;
    }

    public void setOpenFundView(MyOpenFundPosition openFundView) {
        this.openFundView = openFundView;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }
}
