package com.cylelor.trade.detail.widget;

import com.cylelor.utilities.level2.data.model.StockData;
import com.drateto.core.QuoteItem;

import java.util.List;

/**
 * The ten buy and sell levels of a Level-2 quote (best first), the limit prices and the previous
 * close that colours the prices. Missing levels are null.
 */
public class TenPriceInfo extends StockData {
    public static final int LEVELS = 10;
    public String upperLimitPrice;
    public String lowerLimitPrice;
    public String[] buyPrices = new String[LEVELS];
    public String[] buyAmounts = new String[LEVELS];
    public String[] sellPrices = new String[LEVELS];
    public String[] sellAmounts = new String[LEVELS];
    /** -1 when the previous close is unknown, so prices keep their colour. */
    public Float preCloseValue = -1f;

    public TenPriceInfo(QuoteItem item) {
        upperLimitPrice = item.limitUP;
        lowerLimitPrice = item.limitDown;
        copy(item.buyPrices, buyPrices);
        copy(item.buyVolumes, buyAmounts);
        copy(item.sellPrices, sellPrices);
        copy(item.sellVolumes, sellAmounts);
        try {
            preCloseValue = Float.parseFloat(item.preClosePrice);
        } catch (NumberFormatException | NullPointerException e) {
            preCloseValue = -1f;
        }
    }

    private static void copy(List<String> from, String[] to) {
        for (int i = 0; from != null && i < to.length && i < from.size(); i++) {
            to[i] = from.get(i);
        }
    }
}
