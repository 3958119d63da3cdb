package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.MaIndicator;

/**
 * WrData
 */
public class WrData extends MaIndicator
{
    public WrData()
    {
    }

    public WrData(int type, int functionId)
    {
        super(type, functionId);
    }

    public WrData(byte[] data)
    {
        super(data);
    }
}
