/*
 * A BaseResponse record whose values are stored as strings by key through put and read back
 * through getString.
 */
package com.wellebex.armo.model;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 数据记录
 */
public class CodeEntry extends BaseResponse
{
    public CodeEntry()
    {
    }

    public CodeEntry(int type, int functionId)
    {
        super(type, functionId);
    }

    public CodeEntry(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public void setName(String value)
    {
        put("name", value);
    }

    public CodeEntry(String code, int codeType)
    {
        put("code", code);
        // The type is stored as its decimal string; e.g. 4352 is stored as "4352".
        put("code_type", String.valueOf(codeType));
    }
}
