package com.wellebex.armo.sdk.common.a.j;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 交易应答数据集
 */
public class b_2 extends BaseResponse
{
    public b_2()
    {
    }

    public b_2(int type, int functionId)
    {
        super(type, functionId);
    }

    public b_2(byte[] data)
    {
        super(data);
    }

    public void a(int functionId)
    {
        setFunctionId(functionId);
    }

    public int h()
    {
        return getRowCount();
    }

    public void c(int i)
    {
        setIndex(i);
    }

    public String b(String key)
    {
        return getString(key);
    }
}
