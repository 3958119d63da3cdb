/*
 * Computes Williams %R from kline highs, lows and closes, keeping one series for each configured
 * period. calculate gathers highs and lows as it walks the bars. For each bar and period, it takes
 * the highest high and lowest low over the last period bars through ListMathUtil. It then stores
 * (highest - close) * 100 / (highest - lowest). Values are rebuilt in the constructor and in
 * setQuotes, while setPeriods only stores the periods.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.util.ListMathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线指标之-- %R 指标计算工具
 */
public class WilliamsRIndicator
{
    /**
     * 周期数
     */
    private int[] periods = { 14, 28};

    /**
     * 数据集
     */
    private List<com.wellebex.armo.model.kline.KlineItem> quotes = null;

    /**
     * WR
     */
    private List<List<Float>> wrValues;

    /**
     * Constructor
     * 
     * @param quotes
     */
    public WilliamsRIndicator(List<com.wellebex.armo.model.kline.KlineItem> quotes, int[] periods)
    {
        this.quotes = quotes;
        setPeriods(periods);
        calculate();
    }

    /**
     * 计算数据
     */
    private void calculate()
    {
        // 生成集合
        if (wrValues == null)
        {
            wrValues = new ArrayList<List<Float>>();
        }
        else
        {
            // The old series are dropped, and one new list per period is added once quotes are
            // known.
            wrValues.clear();
        }
        if (quotes != null)
        {
            int length = periods.length;
            for (int i = 0; i < length; i++)
            {
                wrValues.add(new ArrayList<Float>());
            }
            int size = quotes.size();
            List<Integer> highList = new ArrayList<Integer>();
            List<Integer> lowList = new ArrayList<Integer>();
            // 计算一周期数据
            for (int i = 0; i < size; i++)
            {
                // The growing lists hold only bars 0 to i, so no window reaches past the current
                // bar.
                highList.add(quotes.get(i).getHighPrice());
                lowList.add(quotes.get(i).getLowPrice());
                for (int j = 0; j < length; j++)
                {
                    //根据周期
                    int period = periods[j];
                    // The window ends at bar i and starts period - 1 bars earlier, so with period
                    // 14 bar 20 uses bars 7 to 20.
                    float maxRecent = ListMathUtil.getMax(highList,i-period+1,i);
                    float minRecent = ListMathUtil.getLowest(lowList,i-period+1,i);
                    //如果出现异常，即最高价小于等于最低价，让最高价大于最低价
                    if(maxRecent <= minRecent){
                        // Forcing a range of 1 keeps the divisor positive for a flat window. For
                        // example, highs and lows of 100 give a highest of 101, so a close of 100
                        // yields 100.
                        maxRecent = minRecent + 1;
                    }
                    
                    List<Float> wrPeriod = wrValues.get(j);
                    if (maxRecent - minRecent == 0)
                    {
                        wrPeriod.add(0F);
                    }
                    else
                    {
                        // Example: a highest of 120, a lowest of 100 and a close of 110 give 50. A
                        // close at the high gives 0, and a close at the low gives 100.
                        wrPeriod.add((maxRecent - quotes.get(i).getClosePrice()) * 100 / (maxRecent - minRecent));
                    }
                }
            }
        }
    }

    /**
     * 获取 WR 值
     * 
     * @param period 周期
     * @param index 索引
     * @return
     */
    public float getWilliamsR(int period, int index)
    {
        List<Float> vals = getValues(period);
        // An unconfigured period or an out-of-range index returns 0.
        return ((vals != null) && (index >= 0) && (index < vals.size())) ? vals.get(index) : 0;
    }

    /**
     * 获取 WR 值
     * 
     * @param period
     * @return
     */
    public List<Float> getValues(int period)
    {
        if (wrValues != null)
        {
            for (int i = 0; i < periods.length; i++)
            {
                // If periods repeats a value, the first match wins. A period that is not
                // configured gives null.
                if (period == periods[i])
                {
                    return wrValues.get(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 设置成员变量quotes的值
     * 
     * @param quotes
     */
    public void setQuotes(List<com.wellebex.armo.model.kline.KlineItem> quotes)
    {
        this.quotes = quotes;
        calculate();
    }

    /**
     * 设置成员变量periods的值
     * 
     * @param periods
     */
    public void setPeriods(int[] periods)
    {
        // Unlike the other indicators, two periods are enough here. Null or shorter arrays are
        // ignored, and the array is kept by reference.
        if (periods == null || periods.length < 2 || Arrays.equals(periods, this.periods))
        {
            return;
        }
        this.periods = periods;
    }
}
