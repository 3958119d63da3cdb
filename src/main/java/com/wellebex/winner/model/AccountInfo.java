/*
 * A serializable bean that stands either for a trade account or for a query menu entry, holding
 * the fields each needs. Its account kind lives in accountItem, which starts as a normal account.
 * The getters for trade type and account type, and the is checks, read from that item and return 0
 * or false when it is null. The stock account list is transient, so it is lost on serialization
 * and rebuilt empty on first access.
 */
package com.wellebex.winner.model;

import com.cylelor.trade.stock.model.StockAccountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in trade account (client id, fund account, name, kind, risk level and its stock accounts), or a query
 * entry of the trade menu (function code, extra params and info, whether a date range is shown).
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These values serve both as AccountItem tab types and as account types; the default item uses
     * 1 for both.
     */
    public static final int ACCOUNT_NORMAL = 1, ACCOUNT_MARGIN = 2, ACCOUNT_OPTION = 3, ACCOUNT_FUTURES = 4;
    private String clientId;
    private String accountId;
    private String accountName;
    /**
     * Tab type 1, trade type 1 and account type 1. The constructor keeps this item when given
     * null, but setAccountItem can still store null.
     */
    private AccountItem accountItem = new AccountItem("普通账户", ACCOUNT_NORMAL, 1, ACCOUNT_NORMAL);
    private String riskLevel;
    private String riskLevelName;
    private int bizType;
    /**
     * Starts at 1, while bizType starts at 0; the two are separate fields with their own setters.
     */
    private int businessType = 1;
    private boolean lockDisabled;
    /**
     * Transient: after deserialization this is null until getStockAccounts recreates it as an
     * empty list.
     */
    private transient List<StockAccountInfo> stockAccounts = new ArrayList<>();
    private String functionCode;
    private String extraParams;
    private String extraInfo;
    private boolean showDate;

    public AccountInfo() {
    }

    public AccountInfo(String clientId, String accountId, String accountName, AccountItem item) {
        this.clientId = clientId;
        this.accountId = accountId;
        this.accountName = accountName;
        if (item != null) accountItem = item;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Another name for accountId; there is no separate fund account field.
     */
    public String getFundAccount() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /** The account shown masked: "1234****5678". */
    public String getDisplayName() {
        // A null id is shown as an empty string.
        String id = accountId == null ? "" : accountId;
        // Ids of 8 characters or fewer are shown whole. "123456789012" becomes "1234****9012", and
        // a 9-character "123456789" hides only its middle "5".
        return id.length() > 8 ? id.substring(0, 4) + "****" + id.substring(id.length() - 4) : id;
    }

    public AccountItem getAccountItem() {
        return accountItem;
    }

    public void setAccountItem(AccountItem accountItem) {
        this.accountItem = accountItem;
    }

    public AccountItem getTradeAccount() {
        return accountItem;
    }

    public int getTradeType() {
        // 0 matches none of the account constants, so every is check is false when no item is set.
        return accountItem == null ? 0 : accountItem.getTradeType();
    }

    public int getAccountType() {
        return accountItem == null ? 0 : accountItem.getAccountType();
    }

    public boolean isStockAccount() {
        return getAccountType() == ACCOUNT_NORMAL;
    }

    public boolean isGeneralAccount() {
        // Same test as isStockAccount: a general account is the normal kind.
        return isStockAccount();
    }

    public boolean isMarginAccount() {
        return getAccountType() == ACCOUNT_MARGIN;
    }

    public boolean isOptionAccount() {
        return getAccountType() == ACCOUNT_OPTION;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRiskLevelName() {
        return riskLevelName;
    }

    public void setRiskLevelName(String riskLevelName) {
        this.riskLevelName = riskLevelName;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public boolean isLockDisabled() {
        return lockDisabled;
    }

    public void setLockDisabled(boolean lockDisabled) {
        this.lockDisabled = lockDisabled;
    }

    public List<StockAccountInfo> getStockAccounts() {
        // Returns the live list, so items a caller adds are kept here.
        if (stockAccounts == null) stockAccounts = new ArrayList<>();
        return stockAccounts;
    }

    public void setStockAccounts(List<StockAccountInfo> stockAccounts) {
        // A null list is replaced by an empty one; any other list is stored as given, not copied.
        this.stockAccounts = stockAccounts == null ? new ArrayList<StockAccountInfo>() : stockAccounts;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
