package com.wellebex.winner.application.session;

import android.app.Activity;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.FundAccount;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.AccountItem;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.model.BankInfo;
import com.cylelor.trade.stock.model.StockAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trade session of the current account: its banks, fund accounts, stock accounts (market to account) and
 * the trade pages opened in it, which close() finishes.
 */
public class TradeSession {
    private static final TradeSession EMPTY = new TradeSession(null);
    private final AccountInfo accountInfo;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Integer, BankInfo[]> banks = new HashMap<>();
    private final Map<Integer, BankAccount[]> bankAccounts = new HashMap<>();
    private final Map<Integer, FundAccount[]> fundAccounts = new HashMap<>();
    private final LinkedHashMap<String, String> stockAccounts = new LinkedHashMap<>();
    private BankAccount[] orderedBankAccounts;
    private boolean lockSuspended;
    private long lastActive = System.currentTimeMillis();

    public TradeSession(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        if (accountInfo != null) {
            for (StockAccountInfo a : accountInfo.getStockAccounts()) putStockAccount(a.getExchangeType(), a.getStockAccount());
            FundAccount fund = new FundAccount(); // the logged-in fund account is that of the normal business (type 1)
            fund.setFundAccount(accountInfo.getFundAccount());
            fundAccounts.put(1, new FundAccount[]{fund});
        }
    }

    /** The session of the current account, or an empty one when no one is logged in. */
    public static TradeSession getInstance() {
        WinnerApplication app = WinnerApplication.getInstance();
        TradeSession s = app == null || app.getSessionStore() == null ? null : app.getSessionStore().getTradeSession();
        return s == null ? EMPTY : s;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public AccountInfo getLoginInfo() {
        return accountInfo;
    }

    public AccountItem getAccount() {
        return accountInfo == null ? null : accountInfo.getAccountItem();
    }

    public AccountItem getAccountConfig() {
        return getAccount();
    }

    public String getFundAccount() {
        return accountInfo == null ? null : accountInfo.getFundAccount();
    }

    public boolean isNormalAccount() {
        return accountInfo != null && accountInfo.isStockAccount();
    }

    public boolean isNormal() {
        return isNormalAccount();
    }

    public boolean isCredit() {
        return accountInfo != null && accountInfo.isMarginAccount();
    }

    // ---- pages of the session ----
    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Marks the session as used now (the lock timer counts from here). */
    public void refresh() {
        lastActive = System.currentTimeMillis();
    }

    public long getLastActive() {
        return lastActive;
    }

    public boolean isLockSuspended() {
        return lockSuspended;
    }

    public void setLockSuspended(boolean lockSuspended) {
        this.lockSuspended = lockSuspended;
    }

    /** Finishes the trade pages and drops the queried data. */
    public synchronized void close() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
        banks.clear();
        bankAccounts.clear();
        fundAccounts.clear();
        stockAccounts.clear();
        orderedBankAccounts = null;
    }

    // ---- queried data, kept per business type ----
    public BankInfo[] getBanks(int type) {
        return banks.get(type);
    }

    public void setBanks(BankInfo[] list) {
        banks.put(1, list);
    }

    /** The banks of the transfer list are those of business type 1. */
    public void setTransferBanks(BankInfo[] list) {
        setBanks(list);
    }

    public BankInfo[] getTransferBanks() {
        return getBanks(1);
    }

    public BankAccount[] getBankAccounts(int type) {
        return bankAccounts.get(type);
    }

    public void setBankAccounts(BankAccount[] list) {
        bankAccounts.put(1, list);
    }

    public void setOrderedBankAccounts(BankAccount[] list) {
        orderedBankAccounts = list;
        bankAccounts.put(1, list);
    }

    public BankAccount[] getOrderedBankAccounts() {
        return orderedBankAccounts;
    }

    public FundAccount[] getFundAccounts(int type) {
        return fundAccounts.get(type);
    }

    public void setFundAccounts(int type, FundAccount[] list) {
        fundAccounts.put(type, list);
    }

    public synchronized void putStockAccount(String market, String account) {
        stockAccounts.put(market, account);
    }

    /** The first stock account. */
    public synchronized String getStockAccount() {
        return stockAccounts.isEmpty() ? null : stockAccounts.values().iterator().next();
    }

    /** [0] the market names, [1] their stock accounts; null when none is known. */
    public synchronized CharSequence[][] getStockAccounts() {
        if (stockAccounts.isEmpty()) return null;
        CharSequence[][] out = new CharSequence[2][stockAccounts.size()];
        int i = 0;
        for (Map.Entry<String, String> e : stockAccounts.entrySet()) {
            out[0][i] = e.getKey();
            out[1][i++] = e.getValue();
        }
        return out;
    }
}
