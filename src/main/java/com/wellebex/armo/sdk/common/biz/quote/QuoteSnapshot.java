package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情快照
 */
public class QuoteSnapshot extends QuotePacket
{
    public QuoteSnapshot()
    {
    }

    public QuoteSnapshot(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteSnapshot(byte[] data)
    {
        super(data);
    }

    /** 该代码的除权明细 */
    public com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem getRightsDetail(com.wellebex.armo.model.CodeInfo code)
    {
        byte[] d = getData();
        return d == null || code == null ? null : new com.wellebex.armo.sdk.common.exrights.detail.RightsDetailPacket(d).findMatchingEntry(code);
    }
}
