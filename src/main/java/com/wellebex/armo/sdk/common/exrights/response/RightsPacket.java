/*
 * Parses a simple ex-rights packet body into a list of RightsItem entries and finds the entry for
 * a given code. The short entry count sits at offset + 16 and is followed by two skipped bytes.
 * Items are then read back to back, and each one starts where the previous item's getLength()
 * ends.
 */
package com.wellebex.armo.sdk.common.exrights.response;

import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.PacketBody;

import java.util.ArrayList;

/**
 * 简化除权数据报文
 */
public class RightsPacket extends PacketBody
{
    /**
     * 计数，表示接下来跟随的信息组数
     */
    private short count;

    /**
     * 响应报文条目列表
     */
    private ArrayList<RightsItem> entries;

    /**
     * 构造函数
     * @param data 简化除权数据报文数据
     */
    public RightsPacket(byte[] data)
    {
        this(data, 0);
    }

    /**
     * 构造函数
     * @param data 简化除权数据报文数据
     * @param offset 开始偏移量
     */
    public RightsPacket(byte[] data, int offset)
    {
        super(data);
        if (data != null)
        {
            // 条目数位于偏移量之后第 16 个字节处
            int index = offset + 16;
            // A negative count makes the ArrayList constructor below throw
            // IllegalArgumentException, which RightsResponse.parse catches.
            count = ByteConverter.bytesToShort(data, index);
            index += 2;
            // 跳过条目数之后的 2 个字节
            index += 2;
            entries = new ArrayList<RightsItem>(count);
            for (int i = 0; i < count; i++)
            {
                // A wrong getLength() from one item shifts the start of every later item.
                RightsItem item = new RightsItem(data, index);
                index += item.getLength();
                entries.add(item);
            }
        }
    }

    /**
     * @return 与给定代码符合的项，没有时返回 null
     * @Description: 查找与给定代码符合的项
     */
    public RightsItem findMatchingEntry(CodeInfo code)
    {
        if (entries == null || code == null)
        {
            return null;
        }
        for (RightsItem item : entries)
        {
            // Items without a codeInfo are skipped rather than compared, and the first match in
            // packet order wins.
            if (item.codeInfo != null && item.codeInfo.matches(code))
            {
                return item;
            }
        }
        return null;
    }
}
