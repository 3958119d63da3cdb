/*
 * One display row of a quote list, held as preformatted strings that read "--" until data arrives.
 * update rebuilds the strings from a parsed quote; QuoteDataSource calls it for ranking answers
 * and for pushes, and BlockItem extends it for block rows.
 */
package com.cylelor.market.list.model;

import com.cylelor.market.sublist.adapter.MarketDetailStockInfo;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.helper.ButtonStyler;

import java.text.DecimalFormat;

/**
 * One row of a quote list, its numbers already formatted for display; changeValue keeps the sign
 * that picks the row's colour.
 */
public class QuoteItem2 {
    private CodeInfo codeInfo;
    private String stockName;
    private String currentPrice = "--";
    /**
     * Raw change amount; its sign picks the row colour, while priceChange holds the text.
     */
    private float changeValue;
    private String priceChange = "--";
    private String changeRate = "--";
    private String upSpeed = "--";
    private String downSpeed = "--";
    private String volume = "--";

    public QuoteItem2(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    /** Fills the row from a ranked quote; a missing price leaves "--". */
    public void update(MarketDetailStockInfo info) {
        DecimalFormat percent = new DecimalFormat("0.00");
        stockName = info.getStockName();
        // A zero new price counts as no price: the price, change and rate keep their earlier text,
        // "--" on a fresh row, while the speeds and volume are still rewritten.
        if (info.getNewPrice() != 0) {
            currentPrice = ButtonStyler.formatPrice(codeInfo, info.getNewPrice());
            changeValue = info.getChangeAmount();
            // A "+" is added only when the change is above zero, so a zero change shows no sign.
            priceChange = (changeValue > 0 ? "+" : "") + ButtonStyler.formatPrice(codeInfo, changeValue);
            changeRate = percent.format(info.getChangeRate()) + "%";
        }
        upSpeed = percent.format(info.getRiseSpeed()) + "%";
        // The fall speed is the rise speed negated, e.g. 1.5 gives "1.50%" and "-1.50%".
        downSpeed = percent.format(-info.getRiseSpeed()) + "%";
        volume = info.getVolume() == null ? "--" : String.valueOf(info.getVolume());
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public float getChangeValue() {
        return changeValue;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public String getVolume() {
        return volume;
    }
}
