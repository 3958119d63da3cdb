/*
 * Lists the selectable chart indicators, each with the numeric code kept in preferences and the
 * label shown to the user.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.trade.detail.view.IndicatorNameProvider;

public enum IndicatorType
        implements IndicatorNameProvider {
    MA(0, "MA"),
    BOLL(1, "BOLL"),
    COST_LINE(2, "成本线");

    private final int code;
    private final String label;

    IndicatorType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Unknown codes map to MA; for example, fromCode(7) returns MA.
     */
    public static IndicatorType fromCode(int code) {
        IndicatorType defaultType = MA;
        for (IndicatorType t : IndicatorType.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return defaultType;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getZhiBiaoName() {
        return label;
    }

}
