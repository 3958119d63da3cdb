/*
 * Returns the lot size for a code: 1 when the code is null, 10 when getKind() is 3, otherwise 100.
 */
package com.wellebex.armo.sdk.common.model.util;

import com.wellebex.armo.model.CodeInfo;

/**
 * 每手股数: 债券(品种 3)与沪市回购 10, 其余 100
 */
public class LotSizeTable
{
    public static int getLotSize(CodeInfo code)
    {
        if (code == null)
        {
            return 1;
        }
        return code.getKind() == 3 ? 10 : 100;
    }
}
