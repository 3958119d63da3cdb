/*
 * Parses one ex-rights record from a byte array at a given offset. It collects the record's
 * entries and its own byte size, so a caller can step to the next record.
 */
package com.wellebex.armo.sdk.common.exrights.detail;

import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 除权明细条目: 代码类型(2) 代码(6, ASCII) 条数(2), 随后每条 20 字节:
 * 除权日(秒) 送股比例 配股比例 配股价 现金红利(后四项为 float 位模式)
 */
public class RightsDetailItem
{
    public static final int HEAD_LENGTH = 10;

    public static final int ENTRY_LENGTH = 20;

    public CodeInfo codeInfo;

    public final List<Entry> entries = new ArrayList<Entry>();

    private int length;

    public RightsDetailItem(byte[] data, int offset)
    {
        int type = ByteConverter.bytesToShort(data, offset);
        // Six bytes decoded in the platform default charset; trim drops padding spaces and NUL
        // characters.
        String code = new String(data, offset + 2, 6).trim();
        // Masking keeps the low 16 bits, so a type read as -1 becomes 65535.
        codeInfo = new CodeInfo(code, type & 0xFFFF);
        int count = ByteConverter.bytesToShort(data, offset + 8);
        int index = offset + HEAD_LENGTH;
        for (int i = 0; i < count; i++, index += ENTRY_LENGTH)
        {
            Entry e = new Entry();
            e.tradeDate = ByteConverter.bytesToInt(data, index);
            // intBitsToFloat reinterprets the four bytes' bit pattern; it does not convert the
            // integer value.
            e.giveRatio = Float.intBitsToFloat(ByteConverter.bytesToInt(data, index + 4));
            e.allotRatio = Float.intBitsToFloat(ByteConverter.bytesToInt(data, index + 8));
            e.allotPrice = Float.intBitsToFloat(ByteConverter.bytesToInt(data, index + 12));
            e.bonus = Float.intBitsToFloat(ByteConverter.bytesToInt(data, index + 16));
            entries.add(e);
        }
        // With count 3 the size is 10 + 3 * 20 = 70; a count of zero or below leaves it at 10.
        length = index - offset;
    }

    /** 本条目所占字节数 */
    public int getLength()
    {
        return length;
    }

    /** 一次除权 */
    public static class Entry
    {
        public int tradeDate;

        public float giveRatio;

        public float allotRatio;

        public float allotPrice;

        public float bonus;
    }
}
