/*
 * Static entry point that passes received bytes to QuotePacketFactory.createResponse, just as
 * ResponseFactory.create does.
 */
package com.wellebex.armo.sdk.common.busi.quote.parser;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;

/**
 * 应答解析
 */
public class ResponseParser
{
    public static BaseResponse parse(byte[] data)
    {
        return QuotePacketFactory.createResponse(data);
    }
}
