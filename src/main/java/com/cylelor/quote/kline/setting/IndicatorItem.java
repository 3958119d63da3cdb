package com.cylelor.quote.kline.setting;

import com.cylelor.trade.detail.model.KlineSetKeyEnum;

/**
 * One indicator of the user's list: its key and whether it is switched on.
 */
public class IndicatorItem {
    private boolean selected;
    private final KlineSetKeyEnum key;

    public IndicatorItem(boolean selected, KlineSetKeyEnum key) {
        this.selected = selected;
        this.key = key;
    }

    public KlineSetKeyEnum getKey() {
        return key;
    }

    /** The enum constant's name, e.g. "MACD", as the settings store it. */
    public String getName() {
        return key.name();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
