/*
 * Looks up the lot size for a code through LotSizeTable and returns it as a float.
 */
package com.wellebex.armo.sdk.common.biz.unit;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.model.util.LotSizeTable;

/**
 * 交易单位(每手股数)
 */
public class TradeUnit
{
    public static float getUnit(CodeInfo code)
    {
        return LotSizeTable.getLotSize(code);
    }
}
