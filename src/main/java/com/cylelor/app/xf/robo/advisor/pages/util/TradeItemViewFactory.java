/*
 * Builds a PlaceholderRowView row for a trade, labelled 买入 (buy) or 卖出 (sell) followed by the
 * count, e.g. a buy of 100 gives "买入100", alongside content and code.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.cylelor.app.xf.robo.advisor.pages.view.PlaceholderRowView;

/**
 * 交易列表视图工厂类
 */
public class TradeItemViewFactory {
    public static LinearLayout createTradeItem(boolean isBuy, Context context, String content, String code, int count) {
        PlaceholderRowView trade = new PlaceholderRowView(context);
        trade.setValues(content, (isBuy ? "买入" : "卖出") + count, code);
        return trade;
    }
}
