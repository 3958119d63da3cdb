/*
 * Response holder carrying the trade operation records of a template strategy.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

@Data
public class TemplateStrategyHistoryInfo {
    private List<OperationsInfo> tradeInfos;
}
