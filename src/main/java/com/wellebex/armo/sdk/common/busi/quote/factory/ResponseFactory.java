/*
 * Static entry point that hands received bytes to QuotePacketFactory.createResponse and returns
 * its result unchanged.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.factory.QuotePacketFactory;

/**
 * 按功能号创建应答对象
 */
public class ResponseFactory
{
    public static BaseResponse create(byte[] data)
    {
        return QuotePacketFactory.createResponse(data);
    }
}
