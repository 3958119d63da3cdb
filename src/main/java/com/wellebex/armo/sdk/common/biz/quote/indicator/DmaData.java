package com.wellebex.armo.sdk.common.biz.quote.indicator;

import com.wellebex.armo.sdk.common.data.quote.indicator.VrIndicator;

/**
 * DmaData
 */
public class DmaData extends VrIndicator
{
    public DmaData()
    {
    }

    public DmaData(int type, int functionId)
    {
        super(type, functionId);
    }

    public DmaData(byte[] data)
    {
        super(data);
    }
}
