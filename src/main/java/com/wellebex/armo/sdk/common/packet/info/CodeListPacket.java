/*
 * Reads one code-list entry, the code string and its code_type integer, through the field getters
 * inherited via QuotePacket.
 */
package com.wellebex.armo.sdk.common.packet.info;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class CodeListPacket extends QuotePacket
{
    public CodeListPacket()
    {
    }

    public CodeListPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public CodeListPacket(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public int getCodeType()
    {
        return getInt("code_type");
    }
}
