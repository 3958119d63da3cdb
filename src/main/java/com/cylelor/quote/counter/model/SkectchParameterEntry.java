/*
 * Lombok @Data bean for the chip distribution chart's parameters, handed over through
 * IUpdateSketchPrameter.update; every field is a double that defaults to 0.
 */
package com.cylelor.quote.counter.model;

import lombok.Data;

//筹码分布图的参数：平均成本、获利比例与 90%/70% 筹码区间及集中度
@Data
public class SkectchParameterEntry {
    private double averageCost;
    private double profit;
    private double priceBeginP90;
    private double priceEndP90;
    private double priceBeginP70;
    private double priceEndP70;
    private double centerP90;
    private double centerP70;
}
