/*
 * Gives typed read access to one option record held in a BaseResponse. Each getter reads one named
 * field as an int, float or string through the inherited accessors. The field names used here must
 * match the ones the response carries.
 */
package com.wellebex.armo.model;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 数据记录
 */
public class OptionInfo extends BaseResponse
{
    public OptionInfo()
    {
    }

    public OptionInfo(int type, int functionId)
    {
        super(type, functionId);
    }

    /**
     * Builds the record from a received byte buffer and leaves the parsing to BaseResponse.
     */
    public OptionInfo(byte[] data)
    {
        super(data);
    }

    public int getCode()
    {
        return getInt("code");
    }

    public int getContractUnit()
    {
        return getInt("contract_unit");
    }

    public String getEndDate()
    {
        return getString("end_date");
    }

    public float getPrice()
    {
        return getFloat("price");
    }

    public String getStartDate()
    {
        return getString("start_date");
    }

    public float getStrikePrice()
    {
        return getFloat("strike_price");
    }

    public String getUnderlyingCode()
    {
        return getString("underlying_code");
    }

    public String getUnderlyingName()
    {
        return getString("underlying_name");
    }
}
