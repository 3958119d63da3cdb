/*
 * Groups strategy recommendations under one operation date, with plain getters and setters. The
 * recommends list is stored and returned as given, so callers share the same list.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class StrategyDetailList {

    private String operationDate;
    private List<StrategyInfo> recommends;

    public String getOperationDate() {
        return operationDate;
    }

    public List<StrategyInfo> getRecommends() {
        return recommends;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public void setRecommends(List<StrategyInfo> recommends) {
        this.recommends = recommends;
    }
}
