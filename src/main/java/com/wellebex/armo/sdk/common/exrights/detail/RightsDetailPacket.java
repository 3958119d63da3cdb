/*
 * Parses a detailed ex-rights packet body from a byte array into a list of RightsDetailItem
 * entries, then lets callers look entries up by code. The constructor reads a short entry count at
 * offset + 16 and skips three more bytes. It then builds each item at the running index and moves
 * on by that item's own length. Every item must therefore report its byte length correctly, or the
 * next item starts in the wrong place.
 */
package com.wellebex.armo.sdk.common.exrights.detail;

import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.PacketBody;

import java.util.ArrayList;

/**
 * 简化除权数据明细报文
 */
public class RightsDetailPacket extends PacketBody
{
    /**
     * 计数，表示接下来跟随的信息组数
     */
    private short count;

    /**
     * 响应报文条目列表
     */
    private ArrayList<RightsDetailItem> entries;

    /**
     * 构造函数
     * @param data 简化除权数据明细报文数据
     */
    public RightsDetailPacket(byte[] data)
    {
        this(data, 0);
    }

    /**
     * 构造函数
     * @param data 简化除权数据明细报文数据
     * @param offset 开始偏移量
     */
    public RightsDetailPacket(byte[] data, int offset)
    {
        super(data);
        if (data != null)
        {
            // 条目数位于偏移量之后第 16 个字节处
            int index = offset + 16;
            // A negative count makes the ArrayList constructor below throw
            // IllegalArgumentException.
            count = ByteConverter.bytesToShort(data, index);
            index += 2;
            // 跳过条目数之后的 3 个字节
            index ++;
            index += 2;
            entries = new ArrayList<RightsDetailItem>(count);
            for (int i = 0; i < count; i++)
            {
                RightsDetailItem item = new RightsDetailItem(data, index);
                index += item.getLength();
                entries.add(item);
            }
        }
    }

    /**
     * @return 与给定代码符合的项，没有时返回 null
     * @Description: 查找与给定代码符合的项
     */
    public RightsDetailItem findMatchingEntry(CodeInfo code)
    {
        // When the constructor got null data the list is never built, so every lookup returns
        // null.
        if (entries == null || code == null)
        {
            return null;
        }
        // Returns the first match in packet order, so later items with the same code are never
        // reached.
        for (RightsDetailItem item : entries)
        {
            if (item.codeInfo != null && item.codeInfo.matches(code))
            {
                return item;
            }
        }
        return null;
    }
}
