/*
 * Server time request built on TradeDayRequest, with function 2306 by default; it adds nothing
 * beyond its constructors.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.busi.quote.TradeDayRequest;

/**
 * 服务器时间 (功能号 2306)
 */
public class ServerTimePacket extends TradeDayRequest
{
    public static final int FUNCTION_ID = 2306;

    public ServerTimePacket()
    {
        super(104, FUNCTION_ID);
    }

    public ServerTimePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public ServerTimePacket(byte[] data)
    {
        super(data);
    }
}
