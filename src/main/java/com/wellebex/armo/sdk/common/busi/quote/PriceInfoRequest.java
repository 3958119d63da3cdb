package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 行情报文 (功能号 5818): the prices of a code, a part of a combined request apart from its quote fields
 */
public class PriceInfoRequest extends BaseResponse
{
    public static final int FUNCTION_ID = 5818;

    public PriceInfoRequest()
    {
        super(104, FUNCTION_ID);
    }

    public PriceInfoRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public PriceInfoRequest(byte[] data)
    {
        super(data);
    }

    public float getClosePrice()
    {
        return getFloat("close_price");
    }

    public float getHighPrice()
    {
        return getFloat("high_price");
    }

    public float getOpenPrice()
    {
        return getFloat("open_price");
    }

    public float getNewPrice()
    {
        return getFloat("new_price");
    }
}
