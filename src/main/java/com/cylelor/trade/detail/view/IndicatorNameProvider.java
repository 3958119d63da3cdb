package com.cylelor.trade.detail.view;

/**
 * An indicator or chart setting that has a name to show on its selection button.
 */
public interface IndicatorNameProvider {
    String getZhiBiaoName();
}
