/*
 * KBar subtype with no members of its own, constructed empty, from header values, or from received
 * bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.biz.quote.KBar;

/**
 * 指数 K 线
 */
public class IndexBar extends KBar
{
    public IndexBar()
    {
    }

    public IndexBar(int type, int functionId)
    {
        super(type, functionId);
    }

    public IndexBar(byte[] data)
    {
        super(data);
    }
}
