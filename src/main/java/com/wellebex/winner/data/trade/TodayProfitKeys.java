package com.wellebex.winner.data.trade;

/**
 * The keys of today's profit in the asset reply: "profit-" plus the money type code of each currency.
 */
public final class TodayProfitKeys {
    public enum Field {
        RMB("0"), USD("1"), HKD("2");

        private final String moneyType;

        Field(String moneyType) {
            this.moneyType = moneyType;
        }

        /** The money type code, as the assets list keys its currencies. */
        @Override
        public String toString() {
            return moneyType;
        }
    }

    private TodayProfitKeys() {
    }
}
