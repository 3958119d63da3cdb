/*
 * Serializable holder for the calendar reminders set per account. The map is keyed by account id,
 * and each inner map is keyed by date.
 */
package com.cylelor.trade.newshare.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Calendar reminders the user set for IPO dates: account id -> (date -> "1").
 */
public class CalendarRemindStore implements Serializable {
    /**
     * Fixed at 1 so stored copies still read back while the set of fields stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String accountId;
    private String remindKey;
    /**
     * Null until setRemindMap is called, so readers have to check it before looking up an account.
     */
    private HashMap<String, Map<String, String>> remindMap;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRemindKey() {
        return remindKey;
    }

    public void setRemindKey(String remindKey) {
        this.remindKey = remindKey;
    }

    public HashMap<String, Map<String, String>> getRemindMap() {
        return remindMap;
    }

    public void setRemindMap(HashMap<String, Map<String, String>> remindMap) {
        this.remindMap = remindMap;
    }
}
