/*
 * Wraps the list of OrderStrategy entries. getStrategies returns the stored reference itself, or
 * null if it was never set.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class OrderStrategylist {
    private List<OrderStrategy> strategies;

    public List<OrderStrategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<OrderStrategy> strategies) {
        this.strategies = strategies;
    }
}
