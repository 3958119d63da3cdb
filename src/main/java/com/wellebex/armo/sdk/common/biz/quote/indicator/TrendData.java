/*
 * Forwards a series and its periods to MaIndicator unchanged; the type adds no fields or methods.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;

/**
 * 趋势线(收盘价均线)
 */
public class TrendData extends MaIndicator
{
    public TrendData(float[] series, int[] periods)
    {
        super(series, periods);
    }
}
