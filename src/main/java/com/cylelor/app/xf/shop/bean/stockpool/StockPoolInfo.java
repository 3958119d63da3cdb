package com.cylelor.app.xf.shop.bean.stockpool;

import java.util.List;

import lombok.Data;

/** One day of the stock pool: its date (yyyy-MM-dd), buy and sell signals, banners, and whether the client signed up. */
@Data
public class StockPoolInfo {
    private String date;
    private boolean hasSigned;
    private List<StockPoolItemInfo> buySignals;
    private List<StockPoolItemInfo> sellSignals;
    private List<StockPoolBannerInfo> banner;
}
