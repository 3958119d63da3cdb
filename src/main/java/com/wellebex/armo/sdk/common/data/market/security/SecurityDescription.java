/*
 * Quote packet describing a security class, with a list of code types and a numeric flags field.
 */
package com.wellebex.armo.sdk.common.data.market.security;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class SecurityDescription extends QuotePacket
{
    public SecurityDescription()
    {
    }

    public SecurityDescription(int type, int functionId)
    {
        super(type, functionId);
    }

    public SecurityDescription(byte[] data)
    {
        super(data);
    }

    /** 代码类型, 逗号分隔 */
    public java.util.List<Short> getCodeTypes()
    {
        // A new list is built on every call; when the field is null the list is empty.
        java.util.List<Short> types = new java.util.ArrayList<Short>();
        String s = getString("code_types");
        if (s != null)
        {
            // "1, 2,,3" gives [1, 2, 3]: parts are trimmed and empty ones skipped, but a
            // non-number or a value outside short range throws NumberFormatException.
            for (String t : s.split(","))
            {
                if (t.trim().length() > 0)
                {
                    types.add(Short.parseShort(t.trim()));
                }
            }
        }
        return types;
    }

    public long getFlags()
    {
        return getLong("flags");
    }
}
