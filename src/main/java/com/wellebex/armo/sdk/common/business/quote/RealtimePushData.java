/*
 * Push packet on PushData that adds no fields and has no fixed function id; each constructor
 * forwards to the superclass.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.PushData;

/**
 * 实时主推数据
 */
public class RealtimePushData extends PushData
{
    /**
     * Type and function id are left to the superclass's no-argument constructor.
     */
    public RealtimePushData()
    {
    }

    public RealtimePushData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimePushData(byte[] data)
    {
        super(data);
    }
}
