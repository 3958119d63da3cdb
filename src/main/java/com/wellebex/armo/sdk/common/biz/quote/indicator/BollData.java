/*
 * Computes Bollinger bands from a close series and hands the three lines to MaIndicator, which
 * keeps them as values alongside the periods. The max and min helpers wrap one line in a temporary
 * MaIndicator to reuse its range search over begin to begin + count - 1. Each getter picks the
 * line by its index 0, 1 or 2.
 */
package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;

/**
 * 布林线: 中轨 N 日均价, 上下轨为中轨加减 K 倍标准差(线 0 上轨, 1 中轨, 2 下轨)
 */
public class BollData extends MaIndicator
{
    public BollData(float[] close, int[] periods)
    {
        super(compute(close, periods), periods);
    }

    private static float[][] compute(float[] close, int[] periods)
    {
        // A null close array yields three empty lines.
        int n = close == null ? 0 : close.length;
        // A missing period defaults to 20 and one below 1 becomes 1; a missing multiplier defaults
        // to 2.
        int period = periods != null && periods.length > 0 ? Math.max(1, periods[0]) : 20;
        int k = periods != null && periods.length > 1 ? periods[1] : 2;
        float[][] r = new float[3][n];
        for (int i = 0; i < n; i++)
        {
            // The first period - 1 points have no full window and are NaN in all three lines; with
            // period 20, the first values are at index 19.
            if (i + 1 < period)
            {
                r[0][i] = r[1][i] = r[2][i] = Float.NaN;
                continue;
            }
            double sum = 0;
            for (int j = i - period + 1; j <= i; j++)
            {
                sum += close[j];
            }
            double mid = sum / period, var = 0;
            for (int j = i - period + 1; j <= i; j++)
            {
                var += (close[j] - mid) * (close[j] - mid);
            }
            // Divides by period, not period - 1; closes 1, 2, 3 give mean 2 and a deviation of
            // about 0.816, so with multiplier 2 the bands are about 3.63 and 0.37.
            double sd = Math.sqrt(var / period);
            r[0][i] = (float) (mid + k * sd);
            r[1][i] = (float) mid;
            r[2][i] = (float) (mid - k * sd);
        }
        return r;
    }

    private float max(int line, int begin, int count)
    {
        // The end index is inclusive, so count 1 covers only the begin point.
        return new MaIndicator(new float[][] {values[line]}, periods).getMaxValue(begin, begin + count - 1);
    }

    private float min(int line, int begin, int count)
    {
        return new MaIndicator(new float[][] {values[line]}, periods).getMinValue(begin, begin + count - 1);
    }

    public float getMaxUpper(int begin, int count)
    {
        return max(0, begin, count);
    }

    public float getMaxMiddle(int begin, int count)
    {
        return max(1, begin, count);
    }

    public float getMaxLower(int begin, int count)
    {
        return max(2, begin, count);
    }

    public float getMinUpper(int begin, int count)
    {
        return min(0, begin, count);
    }

    public float getMinMiddle(int begin, int count)
    {
        return min(1, begin, count);
    }

    public float getMinLower(int begin, int count)
    {
        return min(2, begin, count);
    }
}
