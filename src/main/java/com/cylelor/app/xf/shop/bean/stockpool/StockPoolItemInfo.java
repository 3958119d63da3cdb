package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

/** One stock signal of the pool: success and profit ratios in percent, prices as shown. */
@Data
public class StockPoolItemInfo {
    private String stockName;
    private String stockCode;
    private int market;
    private double successRatio;
    private double profitRatio;
    private String referencePrice;
    private String currentPrice;
}
