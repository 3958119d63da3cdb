package com.cylelor.quote.counter.model;

import lombok.Data;

//当前价的最大最小值详情
@Data
public class CurrentInfoEntry {
    //当前日期
    private long currentDate;
    //最高价
    private double maxPrice;
    //最低价
    private double minPrice;
}
