/*
 * Response holder listing the stock positions held by a template strategy.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class TemplateStrategyPositionInfo {
    private List<StockInfo> stocks;
}
