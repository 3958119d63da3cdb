/*
 * Reads big-endian values through ByteConverter; readUnsignedShort masks the signed short to
 * 0–65535.
 */
package com.wellebex.armo.base.data.codec.util;

import com.wellebex.armo.base.util.io.convert.ByteConverter;

/**
 * 从报文字节读取数值
 */
public class BytesReader
{
    public static int readUnsignedShort(byte[] b, int off)
    {
        return ByteConverter.bytesToShort(b, off) & 0xFFFF;
    }

    public static int readInt(byte[] b, int off)
    {
        return ByteConverter.bytesToInt(b, off);
    }
}
