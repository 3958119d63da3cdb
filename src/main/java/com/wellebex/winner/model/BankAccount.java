package com.wellebex.winner.model;

/**
 * A bank account bound to the fund account. The password requirement holds one digit per direction: the first for
 * transfers into the securities account, the second for transfers out (0 none, 1 fund, 2 bank, 3 both passwords).
 */
public class BankAccount {
    private String bankName;
    private String bankNo;
    private String bankAccount;
    private String fundAccount;
    private String moneyType;
    private String passwordRequire;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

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

    public void setPasswordRequire(String passwordRequire) {
        this.passwordRequire = passwordRequire;
    }

    public int getInPasswordType() {
        return BankInfo.digit(passwordRequire, false);
    }

    public int getOutPasswordType() {
        return BankInfo.digit(passwordRequire, true);
    }
}
