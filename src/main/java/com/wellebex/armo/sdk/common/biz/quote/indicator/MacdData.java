/*
 * Wraps MacdIndicator for a list of K-line items and a period array, forwarding both to the parent
 * constructor unchanged.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.model.kline.KlineItem;
import com.wellebex.armo.sdk.common.indicator.MacdIndicator;

import java.util.List;

/**
 * MACD 指标数据
 */
public class MacdData extends MacdIndicator
{
    public MacdData(List<KlineItem> quotes, int[] periods)
    {
        super(quotes, periods);
    }
}
