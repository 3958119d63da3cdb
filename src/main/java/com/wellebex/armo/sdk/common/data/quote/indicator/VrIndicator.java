package com.wellebex.armo.sdk.common.data.quote.indicator;

/**
 * VR 成交量比率: (N 日上涨成交量 + 平盘成交量/2) / (N 日下跌成交量 + 平盘成交量/2) * 100, 及其 M 日均线
 */
public class VrIndicator extends MaIndicator
{
    public VrIndicator(float[] close, float[] volume, int[] periods)
    {
        super(compute(close, volume, periods), periods);
    }

    private static float[][] compute(float[] close, float[] volume, int[] periods)
    {
        int n = close == null ? 0 : close.length;
        // With no periods the window is 26 and the average is 6; values below 1 become 1.
        int period = periods != null && periods.length > 0 ? Math.max(1, periods[0]) : 26;
        int maPeriod = periods != null && periods.length > 1 ? Math.max(1, periods[1]) : 6;
        float[] vr = new float[n];
        for (int i = 0; i < n; i++)
        {
            // Each day is compared with the day before, so a window needs period+1 closes; with
            // period 26, vr[0..25] stay NaN.
            if (i < period)
            {
                vr[i] = Float.NaN;
                continue;
            }
            double up = 0, down = 0, flat = 0;
            for (int j = i - period + 1; j <= i; j++)
            {
                if (close[j] > close[j - 1])
                {
                    up += volume[j];
                }
                else if (close[j] < close[j - 1])
                {
                    down += volume[j];
                }
                else
                {
                    flat += volume[j];
                }
            }
            double d = down + flat / 2;
            // A window with no falling or flat volume has no divisor and yields NaN.
            vr[i] = d == 0 ? Float.NaN : (float) ((up + flat / 2) / d * 100);
        }
        float[] ma = new float[n];
        for (int i = 0; i < n; i++)
        {
            double sum = 0;
            int c = 0;
            for (int j = Math.max(0, i - maPeriod + 1); j <= i; j++)
            {
                if (!Float.isNaN(vr[j]))
                {
                    sum += vr[j];
                    c++;
                }
            }
            // An average needs maPeriod valid VR values in its window, so with the default periods
            // the first one falls at index 31.
            ma[i] = c < maPeriod ? Float.NaN : (float) (sum / c);
        }
        return new float[][] {vr, ma};
    }
}
