/*
 * Converts big-endian bytes at an offset; reads mask each byte with 0xFF to stop sign extension.
 */
package com.wellebex.armo.base.util.io.convert;

/**
 * 字节与数值转换(网络字节序)
 */
public class ByteConverter
{
    public static short bytesToShort(byte[] b, int off)
    {
        return (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
    }

    public static int bytesToInt(byte[] b, int off)
    {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    public static void putShort(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    public static void putInt(byte[] b, int off, int v)
    {
        // High half first: 0x01020304 is written as 01 02 03 04.
        putShort(b, off, v >> 16);
        putShort(b, off + 2, v);
    }
}
