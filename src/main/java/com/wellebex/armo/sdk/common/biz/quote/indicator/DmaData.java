/*
 * Hands close prices, volumes and periods unchanged to VrIndicator, adding no state or behavior of
 * its own.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.VrIndicator;

/**
 * 成交量比率数据
 */
public class DmaData extends VrIndicator
{
    public DmaData(float[] close, float[] volume, int[] periods)
    {
        super(close, volume, periods);
    }
}
