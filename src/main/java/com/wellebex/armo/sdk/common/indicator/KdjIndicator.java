/*
 * Computes the K, D and J series for a list of kline bars and serves them by index or as extremes
 * over a range. Each bar gets one value in each series. The values are computed in the constructor
 * and in setQuotes. setPeriods only stores new periods, which take effect at the next setQuotes.
 * periods[0] is the RSV window length, while periods[1] and periods[2] are the smoothing factors
 * for K and D.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.util.ListMathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线指标之-- KDJ 指标计算工具
 */
public class KdjIndicator
{
    /**
     * 周期数
     */
    private int[] periods = { 9, 3, 3 };

    /**
     * 数据集
     */
    private List<com.wellebex.armo.model.kline.KlineItem> quotes = null;

    /**
     * K
     */
    private List<Float> kValues;

    /**
     * D
     */
    private List<Float> dValues;

    /**
     * J
     */
    private List<Float> jValues;

    /**
     * Constructor
     * 
     * @param quotes
     */
    public KdjIndicator(List<com.wellebex.armo.model.kline.KlineItem> quotes, int[] periods)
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
        if (kValues == null)
        {
            kValues = new ArrayList<Float>();
        }
        // The lists are reused and cleared, so with null quotes all three stay empty and the
        // getters return 0.
        kValues.clear();
        if (dValues == null)
        {
            dValues = new ArrayList<Float>();
        }
        dValues.clear();
        if (jValues == null)
        {
            jValues = new ArrayList<Float>();
        }
        jValues.clear();
        if (quotes != null)
        {
            // 周期变量
            int current1;
            float k = 0;
            float d = 0;
            int size = quotes.size();
            float rsv = 0;
            // 获取RSV
            for (int i = 0; i < size; i++)
            {
                long cP = quotes.get(i).getClosePrice();
                // The window covers the last periods[0] bars. Before that many bars exist it
                // covers bars 0 to i, so with period 9 bar 4 uses bars 0 to 4.
                current1 = periods[0];
                int initIndex = 0;
                if (i < periods[0] - 1)
                {
                    initIndex = 0;
                    current1 = i + 1;
                }
                else
                {
                    initIndex = i - periods[0] + 1;
                }
                // The extremes start from the window's first bar, and later highs or lows that are
                // not positive are ignored.
                float max = quotes.get(initIndex).getHighPrice();
                float min = quotes.get(initIndex).getLowPrice();
                for (int j = initIndex; j < initIndex + current1 && j < size; j++)
                {
                    com.wellebex.armo.model.kline.KlineItem quotes1 = quotes.get(j);
                    max = (max < (quotes1.getHighPrice()) && (quotes1.getHighPrice()) > 0) ? (quotes1.getHighPrice()) : max;
                    min = (min > (quotes1.getLowPrice()) && (quotes1.getLowPrice()) > 0) ? (quotes1.getLowPrice()) : min;
                }

                float cha = max - min;
                // If the first bar's window has no range, rsv is still 0 here, so K and D start at
                // 0.
                if (cha == 0)
                {
                    // 区间无波动时 K 归零，RSV 沿用上一次的值
                    k = 0;
                }
                else
                {
                    // Example: a high of 120, a low of 100 and a close of 110 give an RSV of 50.
                    rsv = ((cP - min) * 100) / cha;
                }

                // 计算K,D
                if (i == 0)
                {
                    // The first bar has no earlier K or D, so both start from its RSV.
                    k = rsv;
                    d = rsv;
                }
                else if ((i - 1) < kValues.size())
                {
                    // K=（当日RSV值+前一日K值 * 2）÷3
                    // D=（当日K值+前一日D值 * 2）÷3
                    k = (rsv + kValues.get(i - 1) * (periods[1] - 1)) / (periods[1]);
                    // One K and one D are appended per bar, so the previous values always exist
                    // here. Example with periods 3 and 3: a previous K of 50 and an RSV of 80 give
                    // K = (80 + 100) / 3 = 60, and a previous D of 40 then gives D ≈ 46.67.
                    d = (k + dValues.get(i - 1) * (periods[2] - 1)) / (periods[2]);
                }
                // J=3×当日K值-2×当日D值
                float j = 3 * k - 2 * d;
                // 限制在 0~100 之间
                if (k > 100F)
                    k = 100F;
                else if (k < 0F)
                    k = 0F;
                // J is taken from the unclamped K and D, for example 3 * 60 - 2 * 46.67 ≈ 86.67.
                // The clamped K stored here is what the next bar smooths from.
                kValues.add(k);
                if (d > 100F)
                    d = 100F;
                else if (d < 0F)
                    d = 0F;
                dValues.add(d);
                if (j > 100F)
                    j = 100F;
                else if (j < 0F)
                    j = 0F;
                jValues.add(j);
            }
        }
    }

    /**
     * 获取 K 值
     * 
     * @param index
     * @return
     */
    public float getK(int index)
    {
        // An out-of-range index returns 0 instead of throwing.
        return ((kValues != null) && (index >= 0) && (index < kValues.size())) ? kValues.get(index)
            : 0;
    }

    /**
     * 获取最大值
     */
    public float getMaxValue(int begin, int end)
    {
        // Returns the largest of K, D and J over the range, or 0 when nothing was computed.
        float maxK = 0;
        float maxD = 0;
        float maxJ = 0;
        if (kValues != null && kValues.size() > 0)
        {
            maxK = ListMathUtil.getMax(kValues, begin, end);
            maxD = ListMathUtil.getMax(dValues, begin, end);
            maxJ = ListMathUtil.getMax(jValues, begin, end);
            maxK = maxD > maxK ? maxD : maxK;
            maxK = maxJ > maxK ? maxJ : maxK;
        }
        return maxK;
    }

    /**
     * 获取最小值
     */
    public float getMinValue(int begin, int end)
    {
        float minK = 0;
        float minD = 0;
        float minJ = 0;
        if (kValues != null && kValues.size() > 0)
        {
            minK = ListMathUtil.getMin(kValues, begin, end);
            minD = ListMathUtil.getMin(dValues, begin, end);
            minJ = ListMathUtil.getMin(jValues, begin, end);
            // Folds the three minima into minD, so the result is the lowest of K, D and J, or 0
            // without data.
            minD = minK > minD ? minD : minK;
            minD = minD > minJ ? minJ : minD;
        }
        return minD;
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
        // Null or short arrays are ignored and nothing is recomputed. The array is kept by
        // reference, so a caller's later edits to it affect the next calculation.
        if (periods == null || periods.length < 3 || Arrays.equals(periods, this.periods))
        {
            return;
        }
        this.periods = periods;
    }

    /**
     * 获取 D 值
     * 
     * @param index
     * @return
     */
    public float getD(int index)
    {
        return ((dValues != null) && (index >= 0) && (index < dValues.size())) ? dValues.get(index)
            : 0;
    }

    /**
     * 获取 J 值
     * 
     * @param index
     * @return
     */
    public float getJ(int index)
    {
        return ((jValues != null) && (index >= 0) && (index < jValues.size())) ? jValues.get(index)
            : 0;
    }
}
