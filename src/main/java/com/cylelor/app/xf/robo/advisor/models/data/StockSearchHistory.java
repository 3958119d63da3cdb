/*
 * Wraps a list of StockInfo entries; Lombok @Data generates its getter, setter, equals, hashCode
 * and toString.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.ArrayList;

import lombok.Data;

@Data
public class StockSearchHistory {
    private ArrayList<StockInfo> stockInfos;
}
