package com.cylelor.common;

import android.text.TextUtils;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Sign selector, basing on the sign status of a value, and select a value from the group.
 * @param <T> The return type of choosed candidate.
 */
public class SignSelector<T> {
    private T positive, negative, zero;

    public SignSelector(T valPositive, T valNegative, T valZero) {
        this.positive = valPositive;
        this.negative = valNegative;
        this.zero = valZero;
    }

    public T getPositive() {
        return positive;
    }

    public T getNegative() {
        return negative;
    }

    public T getZero() {
        return zero;
    }

    /**
     * Any comparison with NaN is false, so NaN selects zero; 0.0 and -0.0 also select zero.
     */
    public T selectBySign(float value) {
        T result = zero;
        if (value > 0)
            result = positive;
        else if (value < 0)
            result = negative;
        return  result;
    }

    public T selectByComparison(float value, float baseline) {
        T result = zero;
        // Values that ButtonStyler rejects select zero without being compared; equal values also
        // select zero.
        if (ButtonStyler.isInvalidValue(value) || ButtonStyler.isInvalidValue(baseline))
            return result;
        if (value > baseline)
            result = positive;
        else if (value < baseline)
            result = negative;
        return result;
    }

    public T selectByNumericString(String value) {
        T result = zero;
        // Null, empty and unparseable text all select zero, as do "-0" and "NaN".
        if(TextUtils.isEmpty(value))
            return result;
        try {
            double d_value = Double.parseDouble(value);
            if (d_value > 0)
                result = positive;
            else if (d_value < 0)
                result = negative;
        }
        catch (NumberFormatException ignored){
        }
        return result;
    }

    /**
     * The numeric format for these:
     *     < 0: just shows the number
     *     > 0, shows a leading '+' sign.
     *     = 0, shows "0.00".
     * @param target The target object whose class instance is one of this three candidates.
     * @param numContent The number text to format.
     * @return The formatted number text.
     */

    public String signFormat(T target, String numContent) {
        // Candidates are compared by reference, checking zero first, then positive. For example,
        // positive with "1.5" gives "+1.5", while zero always gives "0.00" whatever numContent
        // holds.
        if (target == zero)
            return "0.00";
        else if (target == positive)
            return "+" + numContent;
        return numContent;
    }
}
