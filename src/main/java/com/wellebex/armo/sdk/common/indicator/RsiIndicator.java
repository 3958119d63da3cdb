/*
 * Computes RSI for several periods at once from bar-to-bar changes in the close, keeping one RSI
 * list for each entry of periods. For each bar and period, calculate appends an average gain from
 * sumGains and an average loss from sumLosses. computeRsi then turns the two averages at that
 * index into 100 * gain / (gain + loss). Callers look series up by period value through getValues,
 * not by position. Values are computed in the constructor and in setQuotes, and setPeriods alone
 * changes nothing that is stored.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.util.ListMathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线指标之-- RSI 指标计算工具
 */
public class RsiIndicator
{
    /**
     * 周期数
     */
    private int[] periods = { 6, 12, 24 };

    /**
     * 数据集
     */
    private List<com.wellebex.armo.model.kline.KlineItem> quotes = null;

    /**
     * RSI
     */
    private List<List<Float>> rsiValues;

    /**
     * Constructor
     * 
     * @param quotes
     */
    public RsiIndicator(List<com.wellebex.armo.model.kline.KlineItem> quotes, int[] periods)
    {
        this.quotes = quotes;
        setPeriods(periods);
        calculate();
    }

    /**
     * 计算指定周期的RSI数值
     */
    private float computeRsi(List<Float> gains, List<Float> smma, int index, int period)
    {
        // A neutral 50 is returned when there are no lists, the index is bad or nothing moved.
        if(gains == null || smma == null){
            return 50;
        }
        if(index < 0 || index >= gains.size())
            return 50;
        else if(gains.get(index) + smma.get(index) <= 0){
            // Before a full window exists both averages are 0, so RSI is 50. Example: an average
            // gain of 3 and an average loss of 1 give 75.
            return 50;
        }else
            return 100 * gains.get(index) / (gains.get(index) + smma.get(index));
    }

    /**
     * 计算指定周期的A数值
     */
    private float sumGains(int[] amounts, int index, int period, List<Float> gains){
        float result = 0;
        if(amounts == null || gains == null)
            return 50;
        else if(index < 0 || index >= amounts.length){
            return 50;
        }else if(index + 1 < period){
            result = 0;
        }else{// index>=period-1
            int begin = index + 1- period;//用于计算初始sma
            // One entry has been added per earlier bar, so the list size equals index here.
            // Windows ending at index period - 1 or period are plain sums, and later ones are
            // smoothed. With period 6, bars 5 and 6 sum their gains and smoothing starts at bar 7.
            if(gains.size() <= period){
                for(int i = begin; i <= index && i < amounts.length; i++){
                    if(amounts[i] > 0)
                        result += amounts[i];
                }
            }else{
                if((index-1) < gains.size()){
                    // The previous average keeps a weight of period - 1, and the division by
                    // period comes after. Example: period 6, a previous average of 2 and a gain of
                    // 8 give (10 + 8) / 6 = 3.
                    if(amounts[index]>0)
                        result = gains.get(index-1)*(period-1) + amounts[index];
                    else
                        result = gains.get(index-1)*(period-1);
                }
                else
                    return 50;
            }
            result /= period;
        }
        return result;

    }

    /**
     * 计算指定周期的SMMA数值
     */
    private float sumLosses(int[] amounts, int index, int period, List<Float> smma){
        float result = 0;
        if(amounts == null || smma == null)
            return 50;
        else if(index < 0 || index >= amounts.length){
            return 50;
        }else if(index + 1 < period){
            result = 0;
        }else{// index>=period-1
            int begin = index + 1 - period;//用于计算初始sma
            if(smma.size() <= period){
                for(int i = begin; i <= index && i < amounts.length; i++){
                    // Falls are negative changes, so subtracting them adds their size as a
                    // positive loss.
                    if(amounts[i] < 0)
                        result -= amounts[i];
                }
            }else{
                if(index - 1 < smma.size()){
                    // A rise adds no loss, only the decayed previous average. Example: period 6, a
                    // previous average of 2 and a change of -4 give (10 + 4) / 6 ≈ 2.33.
                    if(amounts[index] > 0)
                        result = smma.get(index -1)*(period-1);
                    else
                        result = smma.get(index-1)*(period-1) - amounts[index];
                } else
                    return 50;
            }
            result /= period;
        }
        return result;

    }
    
    /**
     * 计算数据
     */
    private void calculate()
    {
        // 生成集合
        if (rsiValues == null)
        {
            rsiValues = new ArrayList<List<Float>>();
        }
        else
        {
            rsiValues.clear();
        }
        if (quotes != null)
        {
            int length = periods.length;
            // A fresh set of lists is built on each calculation, with one list per period.
            rsiValues = new ArrayList<List<Float>>();
            List<List<Float>> gains = new ArrayList<List<Float>>();
            List<List<Float>> smma = new ArrayList<List<Float>>();
            for (int i = 0; i < length; i++)
            {
                rsiValues.add(new ArrayList<Float>());
                gains.add(new ArrayList<Float>());
                smma.add(new ArrayList<Float>());
            }
            int size = quotes.size();
            // Holds the integer price change of each bar, which the averaging helpers read by
            // index.
            int[] amounts = new int[size];
            // 计算一周期数据
            for (int i = 0; i < size; i++)
            {
                if(i == 0){
                    // The first bar has no previous close, so its change is taken as close minus
                    // open.
                    amounts[i] = quotes.get(i).getClosePrice()-quotes.get(i).getOpenPrice();
                }
                else{
                    // From the second bar on, the change is this close minus the previous close.
                    amounts[i] = quotes.get(i).getClosePrice()-quotes.get(i-1).getClosePrice();
                }
                for (int j = 0; j < length; j++)
                {
                    //根据周期
                    int period = periods[j];
                    // The gain, loss and RSI must be appended in this order, because computeRsi
                    // reads the two entries just added at index i.
                    List<Float> aaPeriod = gains.get(j);
                    List<Float> smmaPeriod = smma.get(j);
                    List<Float> rsiPeriod = rsiValues.get(j);
                    
                    //将aa和smma加入list
                    aaPeriod.add(sumGains(amounts,i,period,aaPeriod));
                    smmaPeriod.add(sumLosses(amounts,i,period,smmaPeriod));
                    //将rsi加入list
                    rsiPeriod.add(computeRsi(aaPeriod, smmaPeriod, i, period));
                }
            }
        }
    }

    /**
     * 获取 RSI 值
     * 
     * @param period 周期
     * @param index 索引
     * @return
     */
    public float getRsi(int period, int index)
    {
        List<Float> vals = getValues(period);
        // An unconfigured period or an out-of-range index returns 0.
        return ((vals != null) && (index >= 0) && (index < vals.size())) ? vals.get(index) : 0;
    }

    /**
     * 获取最大RSI值
     * 
     * @param period
     * @param begin
     * @param end
     * @return
     */
    public float getMaxRsi(int period, int begin, int end)
    {
        // Without data the maximum defaults to 100 and the minimum below to 0, the two ends of the
        // RSI range.
        return rsiValues != null && rsiValues.size() > 0 ? ListMathUtil
            .getMax(getValues(period), begin, end) : 100;
    }

    /**
     * 获取最小RSI值
     * 
     * @param period
     * @param begin
     * @param end
     * @return
     */
    public float getMinRsi(int period, int begin, int end)
    {
        return rsiValues != null && rsiValues.size() > 0 ? ListMathUtil
            .getMin(getValues(period), begin, end) : 0;
    }

    /**
     * 获取 RSI 值
     * 
     * @param period
     * @return
     */
    public List<Float> getValues(int period)
    {
        if (rsiValues != null)
        {
            for (int i = 0; i < periods.length; i++)
            {
                // If periods repeats a value, the first match wins. A period that is not
                // configured gives null.
                if (period == periods[i])
                {
                    return rsiValues.get(i);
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
        // Null arrays or those with fewer than three entries are ignored and nothing is
        // recomputed. The array is kept by reference.
        if (periods == null || periods.length < 3 || Arrays.equals(periods, this.periods))
        {
            return;
        }
        this.periods = periods;
    }
}
