package com.wellebex.armo.sdk.common.a.h.b;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 行情记录集
 */
public class i extends BaseResponse
{
    public i()
    {
    }

    public i(int type, int functionId)
    {
        super(type, functionId);
    }

    public i(byte[] data)
    {
        super(data);
    }

    public byte[] h()
    {
        return getData() != null ? getData() : toBytes();
    }

    public int ae_()
    {
        return getRowCount();
    }

    public boolean b(com.wellebex.armo.model.CodeInfo code)
    {
        return locate(code);
    }

    public float p()
    {
        return getFloat("pre_close_price");
    }

    public float j()
    {
        return getFloat("new_price");
    }

    /** 证券名称 */
    public String r()
    {
        return getString("stock_name");
    }

    /** 昨结算价 */
    public float H()
    {
        return getFloat("pre_settlement_price");
    }

    /** 涨停幅度(期权等) */
    public float A()
    {
        return getFloat("up_limit_ratio");
    }

    /** 涨跌幅限制 */
    public float B()
    {
        return getFloat("limit_ratio");
    }

    /** 最小价格变动 */
    public float C()
    {
        return getFloat("min_price_step");
    }
}
