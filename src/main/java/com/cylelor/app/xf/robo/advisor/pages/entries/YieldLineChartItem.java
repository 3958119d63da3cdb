/*
 * Holds one point of the yield chart. Lombok generates getters, equality, toString and an
 * all-arguments constructor in field order.
 */
package com.cylelor.app.xf.robo.advisor.pages.entries;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class YieldLineChartItem {

    private int index;
    private String date;
    private String benchmarkName;
    private double benchmark;
    private String name;
    private double yield;
}
