package com.drateto.core;

/**
 * One recently listed share in the ranking.
 */
public class SubNewStockRankingModel {
    private String code;
    private String name;
    private String subType;
    private String originalPrice;
    private String lastestPrice;
    private String originalData;
    private String continuousLimitedDays;
    private String rate;
    private String allRate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getLastestPrice() {
        return lastestPrice;
    }

    public void setLastestPrice(String lastestPrice) {
        this.lastestPrice = lastestPrice;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getContinuousLimitedDays() {
        return continuousLimitedDays;
    }

    public void setContinuousLimitedDays(String continuousLimitedDays) {
        this.continuousLimitedDays = continuousLimitedDays;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAllRate() {
        return allRate;
    }

    public void setAllRate(String allRate) {
        this.allRate = allRate;
    }
}
