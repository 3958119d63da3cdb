/*
 * Copies the average sell price, average buy price and previous close of a quote item into Float
 * fields, and keeps the average and sum texts as received. Each field is parsed in its own try
 * block, so a bad value leaves only that field null while the others are still filled. Failures
 * are logged under TAG with the exception message, or with an empty string when there is no
 * message.
 */
package com.cylelor.trade.detail.widget;

import android.util.Log;

import com.cylelor.utilities.level2.data.model.BaseStockData;
import com.drateto.core.QuoteItem;

class StockAverageInfo extends BaseStockData
{
    private static final String TAG = StockAverageInfo.class.getSimpleName();

    // 平均委卖价
    Float averageSellValue = null;
    // 平均委买价
    Float averageBuyValue = null;
    // 昨收价
    Float preCloseValue = null;

    // 平均委卖价String
    String averageSellText = null;
    // 总委卖量String
    String sumSellText = null;
    // 平均委买价String
    String averageBuyText = null;
    // 总委买量String
    String sumBuyText = null;

    protected StockAverageInfo(QuoteItem item) {
        super(false);
        try {
            // The text is assigned only after the parse succeeds. Example: averageSell "abc"
            // leaves both averageSellValue and averageSellText null, and a null input also sets
            // both to null.
            averageSellValue = item.averageSell == null ? null : Float.valueOf(item.averageSell);
            averageSellText = item.averageSell;
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        try {
            averageBuyValue = item.averageBuy == null ? null : Float.valueOf(item.averageBuy);
            averageBuyText = item.averageBuy;
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        try {
            preCloseValue = item.preClosePrice == null ? null : Float.valueOf(item.preClosePrice);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
        // The sum texts are copied as they are, without parsing.
        this.sumSellText = item.sumSell;
        this.sumBuyText = item.sumBuy;
    }
}
