/*
 * Trade result packet that can describe its columns as a FieldInfo built from the first row's keys
 * and one row of values.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易应答结果集
 */
public class ArmoResult extends TradePacket
{
    public ArmoResult()
    {
    }

    public ArmoResult(int type, int functionId)
    {
        super(type, functionId);
    }

    public ArmoResult(byte[] data)
    {
        super(data);
    }

    /** 列信息 */
    public com.wellebex.armo.model.table.field.meta.FieldInfo getFieldMeta()
    {
        String[] names = new String[getColumnCount()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = getFieldName(i);
        }
        // The cursor is clamped into range, so index -1 picks row 0 and an index past the end
        // picks the last row; with no rows the values passed are null.
        return new com.wellebex.armo.model.table.field.meta.FieldInfo(names, rows.isEmpty() ? null : rows.get(Math.max(0, Math.min(index, rows.size() - 1))));
    }
}
