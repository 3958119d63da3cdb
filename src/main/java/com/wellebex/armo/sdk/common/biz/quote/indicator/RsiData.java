/*
 * Wraps RsiIndicator for a list of K-line items and a period array, forwarding both to the parent
 * constructor unchanged.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.model.kline.KlineItem;
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;

import java.util.List;

/**
 * RSI 指标数据
 */
public class RsiData extends RsiIndicator
{
    public RsiData(List<KlineItem> quotes, int[] periods)
    {
        super(quotes, periods);
    }
}
