/*
 * Plain data holder for one trading day of chip-calculation input; Lombok @Data generates its
 * accessors, equals, hashCode and toString.
 */
package com.cylelor.quote.counter.model;

import lombok.Data;

//一日的筹码计算数据：价格、成交量与换手率
@Data
public class CounterEntry {
    //日期 yyyyMMdd
    private long time;
    private double open;
    private double high;
    private double low;
    private double close;
    //昨收
    private double preClose;
    private long volume;
    //换手率
    private double turnrate;
    //权重
    private double weight;
}
