/*
 * Quote packet reading exchange type, stock code and stock type from its current row; the two
 * numeric getters give 0 when the field is missing or not a number.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class QueryResult extends QuotePacket
{
    public QueryResult()
    {
    }

    public QueryResult(int type, int functionId)
    {
        super(type, functionId);
    }

    public QueryResult(byte[] data)
    {
        super(data);
    }

    public int getExchangeType()
    {
        return getInt("exchange_type");
    }

    public String getStockCode()
    {
        return getString("stock_code");
    }

    public int getStockType()
    {
        return getInt("stock_type");
    }
}
