/*
 * Snapshot packet for function 5015 that finds one code's ex-rights entry: getDetail re-reads the
 * packet's raw bytes as a RightsDetailPacket and matches them against a CodeInfo built from the
 * key.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.biz.quote.QuoteSnapshot;

/**
 * 除权信息 (功能号 5015)
 */
public class ExRightsInfo extends QuoteSnapshot
{
    public static final int FUNCTION_ID = 5015;

    public ExRightsInfo()
    {
        super(104, FUNCTION_ID);
    }

    public ExRightsInfo(int type, int functionId)
    {
        super(type, functionId);
    }

    public ExRightsInfo(byte[] data)
    {
        super(data);
    }

    /** 按 "代码类型-代码" 查找除权明细 */
    public com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem getDetail(String key)
    {
        byte[] d = getData();
        if (d == null || key == null)
        {
            return null;
        }
        com.wellebex.armo.sdk.common.exrights.detail.RightsDetailPacket p = new com.wellebex.armo.sdk.common.exrights.detail.RightsDetailPacket(d);
        // A key without '-' is taken as a bare code and given the current code's type, or 0 when
        // no code is set; otherwise the whole key goes to the CodeInfo string constructor.
        int i = key.indexOf('-');
        return p.findMatchingEntry(i < 0 ? new com.wellebex.armo.model.CodeInfo(key, getCodeInfo() == null ? 0 : getCodeInfo().getCodeType()) : new com.wellebex.armo.model.CodeInfo(key));
    }

    public String getCurrentKey()
    {
        // Null when no current code is set.
        return getCodeInfo() == null ? null : getCodeInfo().toString();
    }
}
