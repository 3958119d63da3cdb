/*
 * Passes a value series and its periods straight to MaIndicator, adding nothing of its own.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;

/**
 * 价格移动平均线
 */
public class MaData extends MaIndicator
{
    public MaData(float[] series, int[] periods)
    {
        super(series, periods);
    }
}
