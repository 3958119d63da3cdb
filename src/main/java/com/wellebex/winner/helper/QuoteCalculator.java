package com.wellebex.winner.helper;

import com.wellebex.armo.model.CodeInfo;

/**
 * Values computed from quote fields.
 */
public final class QuoteCalculator {
    private QuoteCalculator() {
    }

    /** (high - low) / reference, in percent. */
    public static float calcAmplitude(float reference, float high, float low) {
        return reference <= 0 ? 0f : (high - low) * 100f / reference;
    }

    /** Volume over the given base (the circulating shares: the turnover), in percent. */
    public static float calcVolumeRatio(Float volume, float base) {
        return volume == null || base <= 0 ? 0f : volume * 100f / base;
    }

    /**
     * The volume ratio: today's volume (lots) per minute traded (minutes, of the day's 240) over the average volume per
     * minute of the five days before (fiveDayVolume, their average day's volume in the same unit).
     */
    public static Result calcTurnoverRate(float fiveDayVolume, float lots, int minutes, CodeInfo code) {
        if (fiveDayVolume <= 0 || minutes <= 0) return new Result("0");
        return new Result(String.valueOf(lots / Math.min(minutes, 240) / (fiveDayVolume / 240f)));
    }

    /** A computed value as text. */
    public static final class Result {
        public final String value;

        Result(String value) {
            this.value = value;
        }
    }
}
