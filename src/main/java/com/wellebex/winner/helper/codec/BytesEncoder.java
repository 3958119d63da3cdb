/*
 * Writes a byte array as two lower-case hex digits per byte, high half first; null stays null.
 */
package com.wellebex.winner.helper.codec;

/**
 * Bytes as lower-case hex text.
 */
public final class BytesEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public String encode(byte[] data) {
        if (data == null) return null;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xF drops the sign of negative bytes, e.g. -1 gives "ff".
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
