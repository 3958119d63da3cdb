package com.drateto.util;

/**
 * The number encoding of the quote reply format. A number is written in base 93, most significant
 * digit first, with the digits '!' (0x21, value 0) to '}' (0x7D, value 92); a leading '~' marks a
 * negative number. Prices travel as integers and are scaled by the market's decimal places after
 * decoding.
 */
public class Base93 {
    private static final int BASE = 93;
    private static final char ZERO = '!';
    private static final char NEGATIVE = '~';

    /**
     * Decodes one cell to its decimal digits, e.g. "\"" gives "1" and "~\"!" gives "-93". An empty or
     * null cell is returned as it is, as is a cell holding a character outside the digits.
     */
    public static String getDecodeNumber(String data) {
        if (data == null || data.length() == 0) return data;
        boolean negative = data.charAt(0) == NEGATIVE;
        int start = negative ? 1 : 0;
        if (start == data.length()) return data;
        java.math.BigInteger value = java.math.BigInteger.ZERO;
        java.math.BigInteger base = java.math.BigInteger.valueOf(BASE);
        for (int i = start; i < data.length(); i++) {
            int digit = data.charAt(i) - ZERO;
            if (digit < 0 || digit >= BASE) return data;
            value = value.multiply(base).add(java.math.BigInteger.valueOf(digit));
        }
        return negative ? value.negate().toString() : value.toString();
    }
}
