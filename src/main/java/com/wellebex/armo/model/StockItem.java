/*
 * Wraps one stock record in a BaseResponse. It reads the code as a string and writes a display
 * name back into the same field store under stock_name.
 */
package com.wellebex.armo.model;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 数据记录
 */
public class StockItem extends BaseResponse
{
    public StockItem()
    {
    }

    public StockItem(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockItem(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public void setStockName(String value)
    {
        put("stock_name", value);
    }
}
