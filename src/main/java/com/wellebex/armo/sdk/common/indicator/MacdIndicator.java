/*
 * Computes the DIF, DEA and MACD histogram series from the closing prices of kline bars, one value
 * of each per bar. Each close is divided by divisor before use. periods[0] and periods[1] set the
 * fast and slow EMA lengths, and periods[2] sets the DEA smoothing. Values are computed in the
 * constructor and in setQuotes. setDivisor and setPeriods change no stored values until setQuotes
 * runs again.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.util.ListMathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线指标之-- MACD 指标计算工具
 */
public class MacdIndicator
{
    /**
     * 周期数
     */
    public int[] periods = { 12, 26, 9 };

    /**
     * 数据集
     */
    private List<com.wellebex.armo.model.kline.KlineItem> quotes = null;

    /**
     * 除数
     */
    private float divisor = 1000;

    /**
     * MACD柱状线
     */
    private List<Float> macd;

    /**
     * DIF，即MACD快慢线之差
     */
    private List<Float> dif;

    /**
     * DEA/DEM，DIF加权均匀值
     */
    private List<Float> dea;

    /**
     * Constructor
     * 
     * @param quotes
     */
    public MacdIndicator(List<com.wellebex.armo.model.kline.KlineItem> quotes, int[] periods)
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
        if (macd == null)
        {
            macd = new ArrayList<Float>();
        }
        macd.clear();
        if (dif == null)
        {
            dif = new ArrayList<Float>();
        }
        dif.clear();
        if (dea == null)
        {
            dea = new ArrayList<Float>();
        }
        dea.clear();

        if (quotes != null)
        {
            int size = quotes.size();
            float ema_long = 0;
            float ema_short = 0;
            float ema_day = 0;
            float temp_macd = 0;
            float temp_dif = 0;

            // 计算一周期数据
            for (int i = 0; i < size; i++)
            {
                // 获取当前span的 收盘价
                com.wellebex.armo.model.kline.KlineItem quotes1 = quotes.get(i);
                if (i == 0)
                {
                    // On the first bar both EMAs equal the close, so DIF is 0. DEA still holds 0,
                    // so the histogram is 0 too.
                    ema_long = quotes1.getClosePrice() / divisor;
                    ema_short = quotes1.getClosePrice() / divisor;
                }
                else
                {
                    float cP = quotes1.getClosePrice() / divisor;
                    // 计算 EMA，使用 2/（周期+1）作为权数
                    // EMA（N天）=第一天的收盘价。
                    // EMA（N天）=今日收盘价 * 2/（N + 1）+ 昨日EMA（N） * ((N-1)/(N+1))
                    ema_short = (2 * cP + (periods[0] - 1) * ema_short) / (periods[0] + 1);
                    // Today's close gets a weight of 2/13 for period 12 and 2/27 for period 26.
                    // Example: a previous fast EMA of 10 and a close of 11.3 give (22.6 + 110) /
                    // 13 = 10.2.
                    ema_long = (2 * cP + (periods[1] - 1) * ema_long) / (periods[1] + 1);

                    // 当日DIF=EMA（SHORT）—EMA(LONG)
                    // 当日DEA=（前一日DEA×8/10） +（当日DIF × 2/10）；
                    ema_day = (2 * (ema_short - ema_long) + (dea.get(i - 1) * (periods[2] - 1)))
                        / (periods[2] + 1);
                }

                // 当日MACD柱状线=（DIF—DEA）*2；
                temp_dif = ema_short - ema_long;
                // Example: a DIF of 0.5 and a DEA of 0.3 give a histogram of 0.4.
                temp_macd = (temp_dif - ema_day) * 2;
                // The three series are appended together, one entry per bar, which is why
                // dea.get(i - 1) above always finds the previous bar.
                dea.add(ema_day);
                dif.add(temp_dif);
                macd.add(temp_macd);
            }
        }
    }

    /**
     * 获取 MACD 值
     * 
     * @param index
     * @return
     */
    public float getMacd(int index)
    {
        // An out-of-range index returns 0 instead of throwing.
        return ((macd != null) && (index >= 0) && (index < macd.size())) ? macd.get(index) : 0;
    }

    /**
     * 获取最大MACD值
     */
    public float getMaxMacd(int begin, int end)
    {
        float maxMACD = 0;
        if (macd != null && macd.size() > 0)
        {
            // Takes the largest of the histogram, DEA and DIF over the range, or 0 when nothing
            // was computed.
            maxMACD = ListMathUtil.getMax(macd, begin, end);
            float maxDEA = ListMathUtil.getMax(dea, begin, end);
            float maxDIF = ListMathUtil.getMax(dif, begin, end);
            maxMACD = maxDEA > maxMACD ? maxDEA : maxMACD;
            maxMACD = maxDIF > maxMACD ? maxDIF : maxMACD;
        }
        return maxMACD;
    }

    /**
     * 获取最小MACD值
     */
    public float getMinMacd(int begin, int end)
    {
        float minKdj = 0;
        if (macd != null && macd.size() > 0)
        {
            minKdj = ListMathUtil.getMin(macd, begin, end);
            float minD = ListMathUtil.getMin(dea, begin, end);
            float minJ = ListMathUtil.getMin(dif, begin, end);
            // minKdj ends up holding the lowest of the histogram, DEA and DIF, or 0 without data.
            minD = minD < minKdj ? minD : minKdj;
            minKdj = minJ < minD ? minJ : minD;
        }
        return minKdj;
    }

    /**
     * 设置成员变量divisor的值
     * 
     * @param divisor
     */
    public void setDivisor(float divisor)
    {
        // Takes effect only at the next setQuotes. Values already stored stay in the old scale.
        this.divisor = divisor;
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
        // Null or short arrays are ignored and nothing is recomputed here. The array is kept by
        // reference.
        if (periods == null || periods.length < 3 || Arrays.equals(periods, this.periods))
        {
            return;
        }
        this.periods = periods;
    }

    /**
     * 获取 DIF 值
     * 
     * @param index
     * @return
     */
    public float getDif(int index)
    {
        return ((dif != null) && (index >= 0) && (index < dif.size())) ? dif.get(index) : 0;
    }

    /**
     * 获取 DEA 值
     * 
     * @param index
     * @return
     */
    public float getDea(int index)
    {
        return ((dea != null) && (index >= 0) && (index < dea.size())) ? dea.get(index) : 0;
    }
}
