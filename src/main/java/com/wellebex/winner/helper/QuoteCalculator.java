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

    /** Volume / five-day average volume per minute share: volume over the given base, in percent. */
    public static float calcVolumeRatio(Float volume, float base) {
        return volume == null || base <= 0 ? 0f : volume * 100f / base;
    }

    /** Volume (in hands of perHand shares) over the circulating shares, in percent. */
    public static Result calcTurnoverRate(float volume, float circulating, int perHand, CodeInfo code) {
        if (circulating <= 0) return new Result("0");
        float shares = ButtonStyler.isHkStock(code) ? volume : volume * Math.max(perHand, 1);
        return new Result(String.valueOf(shares * 100f / circulating));
    }

    /** A computed value as text. */
    public static final class Result {
        public final String value;

        Result(String value) {
            this.value = value;
        }
    }
}
