package com.wellebex.winner.model;

/**
 * A bank of the balance query. The password flag holds one digit per use: 0 none, 1 fund password, 2 bank password,
 * 3 both, 4 none and no fields; the first digit is the query password, the last the mode sent with the query.
 */
public class BankInfo {
    private String bankName;
    private String bankNo;
    private String bankAccount;
    private String fundAccount;
    private String moneyType;
    private String passwordFlag;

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

    public void setPasswordFlag(String passwordFlag) {
        this.passwordFlag = passwordFlag;
    }

    static int digit(String flag, boolean last) {
        if (flag == null || flag.trim().length() == 0) return 2;
        String f = flag.trim();
        char c = last ? f.charAt(f.length() - 1) : f.charAt(0);
        return Character.isDigit(c) ? c - '0' : 2;
    }

    public int getPasswordType() {
        return digit(passwordFlag, false);
    }

    public int getPasswordMode() {
        return digit(passwordFlag, true);
    }
}
