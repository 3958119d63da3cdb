/*
 * Lombok @Data bean with eight chip shares; RecentParameterView shows the In fields in recent mode
 * and the Out fields otherwise, each times 100.
 */
package com.cylelor.quote.counter.model;

import lombok.Data;

//近期/远期成本：5、20、60、100 日内与之外的筹码占比
@Data
public class RecentParameterEntry {
    private double costIn5;
    private double costIn20;
    private double costIn60;
    private double costIn100;
    private double costOut5;
    private double costOut20;
    private double costOut60;
    private double costOut100;
}
