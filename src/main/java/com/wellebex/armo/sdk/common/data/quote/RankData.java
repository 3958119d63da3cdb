package com.wellebex.armo.sdk.common.data.quote;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 排名数据 (功能号 5021); a packet of its own kind, not a realtime quote (QuoteRequest2), which batch answers tell apart
 */
public class RankData extends BaseResponse
{
    public static final int FUNCTION_ID = 5021;

    public RankData()
    {
        super(104, FUNCTION_ID);
    }

    public RankData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RankData(byte[] data)
    {
        super(data);
    }

    public void setRequestCount(short value)
    {
        put("request_count", String.valueOf(value));
    }

    public RankData(byte[] data, int functionId)
    {
        super(data);
        setFunctionId(functionId);
    }

    public RankData(byte[] data, int functionId, int requestId)
    {
        this(data, functionId);
        this.requestId = requestId;
    }
}
