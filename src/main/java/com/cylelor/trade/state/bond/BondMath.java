/*
 * Converts each double with BigDecimal.valueOf, which uses its shortest decimal text, does the
 * operation exactly, and converts the result back to double. Division keeps ten places by default
 * and, like round, rounds half up.
 */
package com.cylelor.trade.state.bond;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money figures, so sums such as 0.1 + 0.2 stay 0.3.
 */
public class BondMath {
    /**
     * Number of places kept by div(a, b): for example, 1 / 3 gives 0.3333333333.
     */
    private static final int DIV_SCALE = 10;

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double div(double a, double b) {
        return div(a, b, DIV_SCALE);
    }

    /**
     * A zero divisor makes BigDecimal.divide throw ArithmeticException.
     */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * For example, round(2.345, 2) gives 2.35, where scaling and rounding the double by 100 gives
     * 2.34.
     */
    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
