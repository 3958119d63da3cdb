package com.cylelor.quote.kline.model;

/**
 * The ex-rights mode K-line data is adjusted with, as chosen through FuquanManager.
 */
public class ExRightsPreferences {
    private ExRightsPreferences() {
    }

    public static ChartSettings getExRightsMode() {
        return FuquanManager.getCurrent().getMode();
    }
}
