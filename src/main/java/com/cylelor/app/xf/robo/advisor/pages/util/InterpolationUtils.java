package com.cylelor.app.xf.robo.advisor.pages.util;

/**
 * 插值器 工具类
 */
public class InterpolationUtils {
    /**
     * 计算要取值的Y坐标在最值之间的位置百分比
     *
     * @param minY   最小值
     * @param maxY   最大值
     * @param valueY 位置值
     * @return 位置百分比
     */
    public static float getProgress(float minY, float maxY, float valueY) {
        // Returns -1 when the range is empty, which also avoids dividing by zero, or when the
        // value lies outside the range. Both ends are inclusive, and minY may be greater than
        // maxY.
        if (minY == maxY || (valueY < minY && valueY < maxY) || (valueY > minY && valueY > maxY)) {
            return -1;
        }
        return (valueY - minY) / (maxY - minY);
    }

    /**
     * 线性插值计算新值
     *
     * @param minY     最小值
     * @param maxY     最大值
     * @param progress 位置百分比
     * @return 新的值
     */
    public static int lerp(int minY, int maxY, float progress) {
        // The cast truncates toward zero, e.g. lerp(0, 10, 0.55f) gives 5.
        return (int) (minY + (maxY - minY) * progress);
    }
}
