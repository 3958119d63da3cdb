package com.wellebex.winner.helper;

/**
 * The order ratio: (bid volume - ask volume) / (bid volume + ask volume), in percent.
 */
public final class RatioHelper {
    public static final class Ratio {
        public final int value;
        public final long difference;

        Ratio(int value, long difference) {
            this.value = value;
            this.difference = difference;
        }
    }

    private RatioHelper() {
    }

    public static Ratio calculate(long bidVolume, long askVolume) {
        long sum = bidVolume + askVolume;
        return new Ratio(sum == 0 ? 0 : Math.round((bidVolume - askVolume) * 100f / sum), bidVolume - askVolume);
    }
}
