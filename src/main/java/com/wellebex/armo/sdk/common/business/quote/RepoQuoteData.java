/*
 * Typed quote reply for repo quotes that adds no fields and only forwards each constructor to
 * RealtimeQuoteData.
 */
package com.wellebex.armo.sdk.common.business.quote;

/**
 * 回购行情数据
 */
public class RepoQuoteData extends RealtimeQuoteData
{
    public RepoQuoteData()
    {
    }

    public RepoQuoteData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RepoQuoteData(byte[] data)
    {
        super(data);
    }
}
