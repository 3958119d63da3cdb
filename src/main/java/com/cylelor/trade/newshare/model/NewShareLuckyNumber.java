/*
 * Collects one subscription record from several counter queries into string fields, and offers
 * alias getters that pick the first usable field among alternatives. The private helper or treats
 * null and empty as missing, so getPrice, getApplyPrice, getApplyDate, getPurchaseAmount and
 * getBeginMatchNo fall through a fixed order of fields. Other aliases read a single field under a
 * second name: getMatchAmount and getIssueNumberCount read occurAmount, getAssignDate reads
 * firstDate, and getResultDate and getLuckyDate read secondDate. Equality and hashing look only at
 * stockCode, so records that share a code collapse to one in sets and maps.
 */
package com.cylelor.trade.newshare.model;

import java.io.Serializable;

/**
 * One IPO subscription of the account with its numbers and lucky (won) result, filled from the counter's
 * entrust, match-number and lucky-number queries. status: 1 waiting, 2 numbered, 3 not won, 4 won, 5 other.
 */
public class NewShareLuckyNumber implements Serializable {
    /**
     * Fixed Java serialization id; the object is written whole into NewShareSubscribe's parcel.
     */
    private static final long serialVersionUID = 1L;
    private String stockCode;
    private String stockName;
    private String stockAccount;
    private String stockType;
    private String exchangeType;
    private String entrustPrice;
    private String entrustDate;
    private String entrustAmount;
    private String initDate;
    private String issuePrice;
    private String subscribePrice;
    private String subscribeAmount;
    /**
     * Read back by getBusinessAmount; setIpoLuckyAmount writes it too.
     */
    private String luckyAmount;
    private String luckyBalance;
    /**
     * Read back by getPaidAmount, while acCancelAmount below is read back by getAbandonAmount.
     */
    private String paCancelAmount;
    private String acCancelAmount;
    /**
     * Count of assigned numbers, read back under two names, getMatchAmount and
     * getIssueNumberCount.
     */
    private String occurAmount;
    /**
     * Fallback for the first assigned number when deliveryInfo is null or empty.
     */
    private String occurInfo;
    private String deliveryInfo;
    private String firstDate;
    private String secondDate;
    private String status;
    /**
     * amount and date are what HistoryLuckyNumberView shows for a won record; date is also the
     * last fallback of getApplyDate.
     */
    private String amount;
    private String date;
    private String recordType;
    private String subscribeType;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getEntrustDate() {
        return entrustDate;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public String getInitDate() {
        return initDate;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getSubscribePrice() {
        return subscribePrice;
    }

    public void setSubscribePrice(String subscribePrice) {
        this.subscribePrice = subscribePrice;
    }

    public String getSubscribeAmount() {
        return subscribeAmount;
    }

    public void setSubscribeAmount(String subscribeAmount) {
        this.subscribeAmount = subscribeAmount;
    }

    public String getLuckyAmount() {
        return luckyAmount;
    }

    public void setLuckyAmount(String luckyAmount) {
        this.luckyAmount = luckyAmount;
    }

    public String getLuckyBalance() {
        return luckyBalance;
    }

    public void setLuckyBalance(String luckyBalance) {
        this.luckyBalance = luckyBalance;
    }

    public String getPaCancelAmount() {
        return paCancelAmount;
    }

    public void setPaCancelAmount(String paCancelAmount) {
        this.paCancelAmount = paCancelAmount;
    }

    public String getAcCancelAmount() {
        return acCancelAmount;
    }

    public void setAcCancelAmount(String acCancelAmount) {
        this.acCancelAmount = acCancelAmount;
    }

    public String getOccurAmount() {
        return occurAmount;
    }

    public void setOccurAmount(String occurAmount) {
        this.occurAmount = occurAmount;
    }

    public String getOccurInfo() {
        return occurInfo;
    }

    public void setOccurInfo(String occurInfo) {
        this.occurInfo = occurInfo;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getSecondDate() {
        return secondDate;
    }

    public void setSecondDate(String secondDate) {
        this.secondDate = secondDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * Null and "" both count as missing, so an empty string from a query does not hide the next
     * candidate; whitespace-only text is kept as a value.
     */
    private static String or(String a, String b) {
        return a == null || a.length() == 0 ? b : a;
    }

    public void setIpoLuckyAmount(String amount) {
        luckyAmount = amount;
    }

    public String getPrice() {
        // Issue price first, then the subscribe price, then the entrust price; e.g. issuePrice
        // null, subscribePrice "" and entrustPrice "9.80" give "9.80".
        return or(issuePrice, or(subscribePrice, entrustPrice));
    }

    public void setPrice(String price) {
        // Writes only issuePrice, which getPrice tries first, so afterwards getPrice returns it
        // (unless it is null or empty) while getApplyPrice still prefers subscribePrice.
        issuePrice = price;
    }

    public String getApplyPrice() {
        // Same three fields as getPrice in another order: with issuePrice "10.00", subscribePrice
        // "" and entrustPrice "9.80", getPrice gives "10.00" but this gives "9.80".
        return or(subscribePrice, or(entrustPrice, issuePrice));
    }

    public String getApplyDate() {
        // Entrust date, then init date, then date; the result is null or empty only when all three
        // are.
        return or(entrustDate, or(initDate, date));
    }

    public String getPurchaseDate() {
        return getApplyDate();
    }

    public String getPurchaseAmount() {
        // Subscribe amount, else entrust amount, with no third fallback.
        return or(subscribeAmount, entrustAmount);
    }

    /** Numbers assigned (配号数). */
    public String getMatchAmount() {
        return occurAmount;
    }

    public String getIssueNumberCount() {
        return occurAmount;
    }

    /** First assigned number (起始配号). */
    public String getBeginMatchNo() {
        // deliveryInfo wins over occurInfo whenever it has text.
        return or(deliveryInfo, occurInfo);
    }

    public String getStartNumber() {
        return getBeginMatchNo();
    }

    /** T+1: numbers assigned. */
    public String getAssignDate() {
        return firstDate;
    }

    /** T+2: lucky numbers published. */
    public String getResultDate() {
        return secondDate;
    }

    public String getLuckyDate() {
        return secondDate;
    }

    public String getMarketType() {
        return exchangeType;
    }

    public String getBusinessAmount() {
        return luckyAmount;
    }

    public String getBusinessBalance() {
        return luckyBalance;
    }

    public String getPaidAmount() {
        return paCancelAmount;
    }

    public String getAbandonAmount() {
        return acCancelAmount;
    }

    /** Records of one account for the same stock are the same subscription. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A record with a null stockCode equals only itself. Any other pair is equal exactly when
        // the codes match, whatever the account, dates or status.
        if (!(o instanceof NewShareLuckyNumber) || stockCode == null) {
            return false;
        }
        return stockCode.equals(((NewShareLuckyNumber) o).stockCode);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal records always hash alike; a null code
        // hashes to 0.
        return stockCode == null ? 0 : stockCode.hashCode();
    }
}
