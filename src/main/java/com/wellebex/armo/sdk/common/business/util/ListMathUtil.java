/*
 * Finds the largest or smallest value in an inclusive index range of a list of numbers. The range
 * is clamped to the list and null entries are skipped.
 */
package com.wellebex.armo.sdk.common.business.util;

import java.util.List;

/**
 * 列表区间内的最值
 */
public class ListMathUtil
{
    /**
     * @return [begin, end] 内的最大值(越界部分忽略), 无数据时为 0
     */
    public static float getMax(List<? extends Number> list, int begin, int end)
    {
        float max = -Float.MAX_VALUE;
        // A flag, not a comparison with the seed, picks the fallback, so a real value of
        // -Float.MAX_VALUE is still returned.
        boolean any = false;
        // Range [-1, 2] on [3, null, 7, 2] visits indexes 0 to 2 and returns 7; a null list ends
        // the loop at once.
        for (int i = Math.max(0, begin); list != null && i <= end && i < list.size(); i++)
        {
            Number n = list.get(i);
            if (n != null)
            {
                max = Math.max(max, n.floatValue());
                any = true;
            }
        }
        return any ? max : 0;
    }

    public static float getMin(List<? extends Number> list, int begin, int end)
    {
        float min = Float.MAX_VALUE;
        boolean any = false;
        // Same clamping and null skipping as getMax; when no value is seen the result is 0, not
        // Float.MAX_VALUE.
        for (int i = Math.max(0, begin); list != null && i <= end && i < list.size(); i++)
        {
            Number n = list.get(i);
            if (n != null)
            {
                min = Math.min(min, n.floatValue());
                any = true;
            }
        }
        return any ? min : 0;
    }

    /**
     * Gives exactly the result of getMin.
     */
    public static float getLowest(List<? extends Number> list, int begin, int end)
    {
        return getMin(list, begin, end);
    }
}
