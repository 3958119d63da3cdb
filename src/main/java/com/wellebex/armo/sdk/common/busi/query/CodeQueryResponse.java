/*
 * Reads code, code type, exchange type and name from the current row of a received trade packet;
 * the no-argument constructor passes no header values.
 */
package com.wellebex.armo.sdk.common.busi.query;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class CodeQueryResponse extends TradePacket
{
    public CodeQueryResponse()
    {
    }

    public CodeQueryResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public CodeQueryResponse(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    /**
     * The number is read through the inherited numeric parsing, so a missing or non-numeric
     * code_type gives 0 and a decimal is truncated.
     */
    public int getCodeType()
    {
        return getInt("code_type");
    }

    public String getExchangeType()
    {
        return getString("exchange_type");
    }

    public String getName()
    {
        return getString("name");
    }
}
