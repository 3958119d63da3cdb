/*
 * Parses one simplified ex-rights record at an offset into matching date and factor lists. It
 * records its byte size so a caller can move to the next record.
 */
package com.wellebex.armo.sdk.common.exrights.response;

import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 简化除权条目: 代码类型(2) 代码(6, ASCII) 条数(2), 随后每条 8 字节: 除权日(yyyyMMdd) 复权因子(float 位模式)
 */
public class RightsItem
{
    public CodeInfo codeInfo;

    public final List<Integer> dates = new ArrayList<Integer>();

    public final List<Float> factors = new ArrayList<Float>();

    private int length;

    public RightsItem(byte[] data, int offset)
    {
        int type = ByteConverter.bytesToShort(data, offset);
        // The masked type reads a negative short as unsigned, and trim strips padding from the
        // six-byte code.
        codeInfo = new CodeInfo(new String(data, offset + 2, 6).trim(), type & 0xFFFF);
        int count = ByteConverter.bytesToShort(data, offset + 8);
        int index = offset + 10;
        for (int i = 0; i < count; i++, index += 8)
        {
            dates.add(ByteConverter.bytesToInt(data, index));
            factors.add(Float.intBitsToFloat(ByteConverter.bytesToInt(data, index + 4)));
        }
        // With 2 entries the size is 10 + 2 * 8 = 26.
        length = index - offset;
    }

    public int getLength()
    {
        return length;
    }

    public int getCount()
    {
        return factors.size();
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= i < getCount(); both lists grow together, so
     * they share that range.
     */
    public int getDate(int i)
    {
        return dates.get(i);
    }

    public float getFactor(int i)
    {
        return factors.get(i);
    }
}
