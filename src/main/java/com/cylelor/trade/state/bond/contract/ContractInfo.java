/*
 * Holds one contract's fields as text, each with a plain getter and setter and no validation. A
 * field that was never set reads as null.
 */
package com.cylelor.trade.state.bond.contract;

/** One expired repo contract: the amount lent, its rate, days and dates. */
public class ContractInfo {
    private String name;
    private String code;
    /**
     * Dates are plain strings with no format enforced here, so comparing them needs parsing or
     * normalising first.
     */
    private String startDate;
    private String endDate;
    /**
     * Quantity, money, balance and rate are stored as strings too, so any arithmetic on them needs
     * parsing first.
     */
    private String quantity;
    private String money;
    private String balance;
    private String interestRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }
}
