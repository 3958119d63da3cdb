package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

/** The product a client signs up for to see the stock pool's signals. */
@Data
public class StockPoolProductInfo {
    private String productCode;
    private String productName;
    private String price;
    private String desc;
}
