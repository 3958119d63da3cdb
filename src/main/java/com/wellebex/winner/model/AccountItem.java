/*
 * A serializable kind of trade account. Equality and hash depend only on the tab type, so two
 * items with the same tab but different names or trade types count as equal in sets, maps and
 * lists.
 */
package com.wellebex.winner.model;

import java.io.Serializable;

/**
 * A kind of trade account: its tab type (1 normal, 2 margin, 3 option, 4 futures), trade type, account type and name.
 */
public class AccountItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int type;
    private int tradeType;
    private int accountType;
    /**
     * Starts at 1 unless setTransferType changes it; neither constructor sets it.
     */
    private int transferType = 1;

    public AccountItem() {
    }

    /**
     * Sets every field except transferType, which keeps its default.
     */
    public AccountItem(String name, int type, int tradeType, int accountType) {
        this.name = name;
        this.type = type;
        this.tradeType = tradeType;
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /** 1: transfers go through the bank list query, 2: through the direct bank interface. */
    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    @Override
    public boolean equals(Object o) {
        // Name, trade type, account type and transferType are ignored, so new AccountItem("x", 2,
        // 5, 9) equals any item of tab type 2.
        return o instanceof AccountItem && ((AccountItem) o).type == type;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal items always hash alike.
        return type;
    }
}
