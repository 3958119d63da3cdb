package com.cylelor.trade.stock.model;

import java.math.BigDecimal;

/**
 * The order price with its +/- buttons: each step moves the price by one tick of the decimals
 * the price was given with (0.01 for "10.25", 0.001 for "0.512"; 0.01 by default).
 */
public class PriceStepper {
    private static final int DEFAULT_SCALE = 2;
    private BigDecimal value = BigDecimal.ZERO;
    private int scale = DEFAULT_SCALE;

    private BigDecimal tick() {
        return BigDecimal.ONE.movePointLeft(scale);
    }

    public void setValue(double value) {
        this.value = BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public void setValue(float value) {
        setValue(Double.parseDouble(Float.toString(value)));
    }

    public double getValue() {
        return value.doubleValue();
    }

    /** Takes the price as shown; its decimals set the tick. */
    public void setText(String text) {
        try {
            BigDecimal parsed = new BigDecimal(text.trim());
            scale = Math.max(parsed.scale(), 0);
            value = parsed;
        } catch (Exception e) {
            clear();
        }
    }

    public String getText() {
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public void increase() {
        value = value.add(tick());
    }

    public void decrease() {
        value = value.subtract(tick());
    }

    /** A price below zero is not valid. */
    public boolean isValid() {
        return value.signum() >= 0;
    }

    public void clear() {
        value = BigDecimal.ZERO;
        scale = DEFAULT_SCALE;
    }
}
