/*
 * Forwards a series and its periods to MaIndicator unchanged; the type adds no fields or methods.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;

/**
 * 成交量移动平均线
 */
public class WrData extends MaIndicator
{
    public WrData(float[] series, int[] periods)
    {
        super(series, periods);
    }
}
