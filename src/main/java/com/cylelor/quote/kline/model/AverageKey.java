/*
 * Each constant wraps one IndicatorType and forwards that type's display name; of maps a type back
 * to its key by a linear search.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.trade.detail.view.IndicatorNameProvider;

/**
 * The main-chart overlay buttons of the landscape chart; each stands for one IndicatorType.
 */
public enum AverageKey implements IndicatorNameProvider {
    MA(IndicatorType.MA),
    BOLL(IndicatorType.BOLL),
    COST_LINE(IndicatorType.COST_LINE);

    private final IndicatorType type;

    AverageKey(IndicatorType type) {
        this.type = type;
    }

    public static AverageKey of(IndicatorType type) {
        for (AverageKey key : values()) {
            if (key.type == type) {
                return key;
            }
        }
        // Any type without a key, including null, falls back to MA.
        return MA;
    }

    public IndicatorType getType() {
        return type;
    }

    @Override
    public String getZhiBiaoName() {
        return type.getZhiBiaoName();
    }
}
