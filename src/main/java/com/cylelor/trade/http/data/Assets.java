package com.cylelor.trade.http.data;

/**
 * Fund assets of the account in one currency (money type "0" RMB, "1" USD, "2" HKD): total
 * assets, market value of holdings, usable and drawable money, today's and total profit.
 */
public class Assets {
    private String moneyType = "0";
    private String assetBalance;
    private String marketValue;
    private String enableBalance;
    private String fetchBalance;
    private String profitLoss;
    private String totalProfitLoss;

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getAssetBalance() {
        return assetBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    /** Market value of the holdings. */
    public String getMarket() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = String.valueOf(marketValue);
    }

    public String getEnableBalance() {
        return enableBalance;
    }

    public void setEnableBalance(String enableBalance) {
        this.enableBalance = enableBalance;
    }

    public String getFetchBalance() {
        return fetchBalance;
    }

    public void setFetchBalance(String fetchBalance) {
        this.fetchBalance = fetchBalance;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(String profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public void setTotalProfitLoss(String totalProfitLoss) {
        this.totalProfitLoss = totalProfitLoss;
    }

    /** Length of the longest of the six figures shown, so the page can shrink them together. */
    public int getMaxLength() {
        int max = 0;
        for (String value : new String[]{marketValue, totalProfitLoss, profitLoss, assetBalance, enableBalance, fetchBalance}) {
            if (value != null) {
                max = Math.max(max, value.length());
            }
        }
        return max;
    }
}
