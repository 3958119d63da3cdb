/*
 * Lets syncStockPrices reach the StockInfo held by any list element.
 */
package com.cylelor.app.xf.robo.advisor.util;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

public interface StockInfoProvider {
    StockInfo getStockInfo();
}
