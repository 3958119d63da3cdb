/*
 * Holds one currency's balances of a fund account as a plain bean: each field is set and read
 * through its own setter and getter with no checks, so unset strings stay null.
 */
package com.wellebex.winner.data;

/**
 * The fund of one currency of the fund account.
 */
public class FundAccount {
    private String fundAccount;
    private String moneyType;
    /**
     * The balances start at 0.0, so a record never filled reads as zero rather than as missing.
     */
    private double currentBalance;
    private double enableBalance;
    private double fetchBalance;

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getEnableBalance() {
        return enableBalance;
    }

    public void setEnableBalance(double enableBalance) {
        this.enableBalance = enableBalance;
    }

    public double getFetchBalance() {
        return fetchBalance;
    }

    public void setFetchBalance(double fetchBalance) {
        this.fetchBalance = fetchBalance;
    }
}
