/*
 * BaseResponse subtype for function 5819; the default constructor passes type 104, and the byte
 * constructor decodes the received packet without running afterParse.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 行情报文 (功能号 5819)
 */
public class StockStatusRequest extends BaseResponse
{
    public static final int FUNCTION_ID = 5819;

    public StockStatusRequest()
    {
        super(104, FUNCTION_ID);
    }

    public StockStatusRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockStatusRequest(byte[] data)
    {
        super(data);
    }
}
