/*
 * Holds one stock position read from a QueryPacket. populateFrom copies the raw text fields and
 * also parses numeric twins of market value, income balance, profit ratio, current amount and last
 * price. The text getters return the raw strings for display, while the parsed numbers decide the
 * "+" prefixes. So populateFrom should run before the formatted getters are used. emptyView turns
 * the formatted getters into blanks. Lombok supplies the remaining accessors plus equals and
 * hashCode, leaving the parsed number fields out of them.
 */
package com.cylelor.trade.stock.model;

import com.wellebex.armo.sdk.common.packet.query.QueryPacket;
import com.wellebex.winner.helper.ButtonStyler;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
public class HoldStock implements Serializable {

    private boolean emptyView = false;
    private String stockName;
    private double profitRatio;  //浮动盈亏比
    private String enableAmount;
    private String costPrice;
    private String stockCode;
    private int stockCodeType = 0;
    private String stockAccount;
    private String exchangeTypeName;
    private String exchangeType;
    private String currentAmountValue;
    private String lastPriceValue;
    private String incomeBalanceValue;
    private String marketValueStr;
    // 以下四项由下方自定义的 getter 提供取值，只用于 equals/hashCode/toString
    private String currentAmount;
    private String lastPrice;
    private String marketValue;
    private String incomeBalance;
    private double sellAmount = 0;
    private double buyAmount = 0;
    private double sellMoney = 0;
    private double buyMoney = 0;
    private double prePrice = 0;
    private double todayProfit = 0;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private double currentAmountNumber = 0;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private double lastPriceNumber = 0;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private double marketValueNumber = 0;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private double incomeBalanceNumber = 0;

    /**
     * Returns 0 for text that ButtonStyler.isEmpty treats as empty or that Double.parseDouble
     * rejects, e.g. "--" gives 0 and "12.50" gives 12.5.
     */
    private double parseNumber(String str) {
        double dbl = 0;
        try {
            if (!ButtonStyler.isEmpty(str)) {
                dbl = Double.parseDouble(str);
            } else {
                dbl = 0;
            }
        } catch (NumberFormatException e) {

        }
        return dbl;
    }

    /**
     * Each number is parsed from the same key as its text twin, so the two stay in step; getString
     * must not give null for stock_name or stock_code, since both are trimmed.
     */
    public void populateFrom(QueryPacket rs) {
        stockName = rs.getString("stock_name").trim(); // 证券名称

        marketValueNumber = parseNumber(rs.getString("market_value_name"));
        marketValueStr = rs.getString("market_value_name");
        incomeBalanceNumber = parseNumber(rs.getString("income_balance_name"));
        incomeBalanceValue = rs.getString("income_balance_name");
        profitRatio = parseNumber(rs.getString("profit_ratio"));
        currentAmountNumber = parseNumber(rs.getString("current_amount"));
        currentAmountValue = rs.getString("current_amount");
        enableAmount = rs.getString("enable_amount"); // 股票可用
        costPrice = rs.getString("cost_price"); // 成本
        lastPriceNumber = parseNumber(rs.getString("last_price"));
        lastPriceValue = rs.getString("last_price");
        stockCode = rs.getString("stock_code").trim();  // 证券代码
        stockAccount = rs.getString("stock_account");
        exchangeTypeName = rs.getString("exchange_type_name");

        exchangeType = rs.getString("exchange_type");
    }

    // 把 exchange_type 归为 "0"、"1"、"2" 三种市场代码，未知或为空时返回 "0"
    public String getExchangeTypeCode() {
        if ((exchangeType == null) || ("".equals(exchangeType))) {
            return "0";
        } else if (("1".equals(exchangeType)) || ("2".equals(exchangeType)) || ("9".equals(exchangeType))) {
            return "0";
        } else if (("A".equals(exchangeType)) || ("D".equals(exchangeType))) {
            return "1";
        } else if ("H".equals(exchangeType)) {
            return "2";
        }
        return "0";
    }

    /**
     * Adds "+" only when the parsed value is strictly positive, so text "12.5" shows "+12.5", "-3"
     * keeps its own sign and "0" gets none.
     */
    public String getIncomeBalance()
    {
        if(this.isEmptyView())
        {
            return "";
        }
        else
        {
            return ((this.incomeBalanceNumber > 0) ? "+" : "") + incomeBalanceValue;
        }
    }

    /**
     * Same sign rule as getIncomeBalance, but the parsed ratio is formatted through
     * ButtonStyler.formatNumber and "%" is appended.
     */
    public String getProfitRatioText()
    {
        if(this.isEmptyView())
        {
            return "";
        }
        else
        {
            return ((this.profitRatio > 0) ? "+" : "") + ButtonStyler.formatNumber(this.profitRatio) + "%";
        }
    }


    /**
     * Returns the longest of the market value, current amount and signed income balance texts,
     * e.g. lengths 7, 4 and 6 give 7; the added "+" counts toward the length. Market value and
     * current amount text must already be set, as their lengths are taken directly.
     */
    public int getMaxTextLength()
    {
        if(this.isEmptyView())
        {
            return 0;
        }
        else
        {
            int len = getMarketValue().length();
            String currentAmount = this.getCurrentAmount();
            if(currentAmount.length()>len)
            {
                len = currentAmount.length();
            }
            String incomeBalance = this.getIncomeBalance();
            if(incomeBalance.length()>len)
            {
                len = incomeBalance.length();
            }
            return len;
        }
    }

    /**
     * Returns marketValueStr rather than the marketValue field, which populateFrom leaves unset.
     */
    public String getMarketValue() {
        return marketValueStr;
    }

    /**
     * Reads currentAmountValue, the text populateFrom stores, not the currentAmount field.
     */
    public String getCurrentAmount() {
        return  this.currentAmountValue;
    }

    /**
     * Reads lastPriceValue, the text populateFrom stores, not the lastPrice field.
     */
    public String getLastPrice()
    {
        return lastPriceValue;
    }

    public double getIncomeBalanceNumber()
    {
        return  incomeBalanceNumber;
    }

}
