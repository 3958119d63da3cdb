package com.cylelor.trade.stock.calculator;

/**
 * Amounts for the position buttons of an order (all, 1/2, 1/3, 1/4 of what can be traded).
 * Buys go in whole lots (100 shares unless setUnitAmount gives another); a sell of everything may
 * include an odd lot, a partial sell is rounded down to whole lots.
 */
public class PositionCalculator {
    private long lot = 100;
    private final boolean buy;
    private long availableAmount;

    public enum PositionRatio {
        all(1), half(2), third(3), forth(4);

        private final int divisor;

        PositionRatio(int divisor) {
            this.divisor = divisor;
        }
    }

    public PositionCalculator(boolean buy) {
        this.buy = buy;
    }

    public void setAvailableAmount(long amount) {
        availableAmount = Math.max(0, amount);
    }

    public void setUnitAmount(long unit) {
        lot = unit;
    }

    public String getRatioAmount(PositionRatio ratio) {
        long amount = availableAmount / ratio.divisor;
        if (buy || ratio != PositionRatio.all) {
            amount = amount / lot * lot;
        }
        return String.valueOf(amount);
    }
}
