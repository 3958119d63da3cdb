/*
 * Stores the sale-point visibility switch in the user store and decides which stocks support sale
 * points. Visibility is written as the string form of the boolean and read back with getBoolean
 * under the same key. Only sh or sz market suffixes pass, in any letter case.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class SalePointSettings {

    public static void setSalePointVisible(boolean visible) {
        WinnerApplication.getInstance().getTrafficStore().putString("stock_sale_point_show", String.valueOf(visible));
    }

    public static boolean isSalePointVisible() {
        return WinnerApplication.getInstance().getTrafficStore().getBoolean("stock_sale_point_show");
    }

    public static boolean isSupportedMarket(StockInfo2 stock) {
        String market = ButtonStyler.getMarketSuffix(stock.getCodeInfo());
        return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market);
    }
}
