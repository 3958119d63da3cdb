package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.sdk.common.packet.quote.RealtimePacket;

/**
 * 实时行情记录集
 */
public class ad extends RealtimePacket
{
    public ad()
    {
    }

    public ad(int type, int functionId)
    {
        super(type, functionId);
    }

    public ad(byte[] data)
    {
        super(data);
    }

    public int ae_()
    {
        return getRowCount();
    }

    public void c(int i)
    {
        setIndex(i);
    }

    public com.wellebex.armo.model.CodeInfo F()
    {
        return getCodeInfo();
    }

    public float K()
    {
        return getFloat("new_price");
    }
}
