package com.wellebex.armo.sdk.common.packet.trade;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

/**
 * 交易报文: 字段存放在数据集(键值行)中
 */
public class TradePacket extends QuoteRequest2
{
    public TradePacket()
    {
        super(103, 0);
    }

    public TradePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradePacket(byte[] data)
    {
        super(data);
    }
}
