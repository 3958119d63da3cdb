package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

/** A banner of the stock pool page: its picture and the link it opens. */
@Data
public class StockPoolBannerInfo {
    private String imgUrl;
    private String jumpUrl;
}
