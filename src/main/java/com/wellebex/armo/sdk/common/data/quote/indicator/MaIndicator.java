/*
 * Holds one or more value lines and answers point lookups and range extremes over them. The series
 * constructor builds one simple moving average line per period using a running sum. The array
 * constructor takes ready lines, as VrIndicator does.
 */
package com.wellebex.armo.sdk.common.data.quote.indicator;

/**
 * 移动平均线组: 对一列数值按若干周期求简单移动平均, 周期不足处为 NaN
 */
public class MaIndicator
{
    protected final int[] periods;

    protected final float[][] values;

    public MaIndicator(float[] series, int[] periods)
    {
        // The periods array is copied so later changes to the caller's array do not affect it;
        // null means no lines.
        this.periods = periods == null ? new int[0] : periods.clone();
        int n = series == null ? 0 : series.length;
        values = new float[this.periods.length][n];
        for (int p = 0; p < this.periods.length; p++)
        {
            // A period below 1 is treated as 1, and the line then equals the input.
            int period = Math.max(1, this.periods[p]);
            double sum = 0;
            for (int i = 0; i < n; i++)
            {
                sum += series[i];
                // Running sum: with period 3, at i=3 series[3] is added and series[0] dropped,
                // leaving the sum of indexes 1..3. The first full window ends at i=2, and earlier
                // points are NaN.
                if (i >= period)
                {
                    sum -= series[i - period];
                }
                values[p][i] = i + 1 >= period ? (float) (sum / period) : Float.NaN;
            }
        }
    }

    public MaIndicator(float[][] values, int[] periods)
    {
        // The arrays are kept as given, with no copy or length check.
        this.values = values;
        this.periods = periods;
    }

    public int size()
    {
        // Counts the points of the first line only.
        return values.length == 0 ? 0 : values[0].length;
    }

    /** 第 line 条线在 index 处的值 */
    public float getValue(int line, int index)
    {
        // An index outside a line, or a line number past the end, gives NaN instead of throwing.
        return line < values.length && index >= 0 && index < values[line].length ? values[line][index] : Float.NaN;
    }

    public float getValue(int index)
    {
        return getValue(0, index);
    }

    public float getFirstValue(int index)
    {
        return getValue(0, index);
    }

    /** [begin, end] 内所有线的最大值, 没有有效值时为 0 */
    public float getMaxValue(int begin, int end)
    {
        // NaN points are skipped, so a range holding only NaN falls back to 0.
        float max = -Float.MAX_VALUE;
        for (float[] line : values)
        {
            for (int i = Math.max(0, begin); i <= end && i < line.length; i++)
            {
                if (!Float.isNaN(line[i]))
                {
                    max = Math.max(max, line[i]);
                }
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public float getMinValue(int begin, int end)
    {
        float min = Float.MAX_VALUE;
        for (float[] line : values)
        {
            for (int i = Math.max(0, begin); i <= end && i < line.length; i++)
            {
                if (!Float.isNaN(line[i]))
                {
                    min = Math.min(min, line[i]);
                }
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }
}
