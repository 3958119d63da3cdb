/*
 * Wraps ex-rights detail data in a BaseResponse. On each call, getRightsDetail reparses the whole
 * buffer into a RightsDetailPacket and picks the entry matching the code.
 */
package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 行情快照(除权明细), 不是行情字段报文: 组合应答按类型分派时不当作行情
 */
public class QuoteSnapshot extends BaseResponse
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
        // Null data or a null code gives null without parsing; KBar.applyExRights treats that as
        // nothing to adjust.
        return d == null || code == null ? null : new com.wellebex.armo.sdk.common.exrights.detail.RightsDetailPacket(d).findMatchingEntry(code);
    }
}
