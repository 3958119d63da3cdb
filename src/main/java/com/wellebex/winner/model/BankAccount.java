package com.wellebex.winner.model;

/**
 * A bank account bound to the fund account. The password requirement holds one digit per direction: the first for
 * transfers into the securities account, the second for transfers out (0 none, 1 fund, 2 bank, 3 both passwords).
 */
public class BankAccount extends BankInfo {
    private String passwordRequire;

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
