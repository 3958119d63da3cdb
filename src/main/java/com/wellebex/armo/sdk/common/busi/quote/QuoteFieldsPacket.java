/*
 * TickPushData packet for function 5816 whose getters read reference, bid, ask and close prices
 * plus matched and unmatched amounts and volumes from the current row.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.realtime.TickPushData;

/**
 * 行情字段报文 (功能号 5816); pushed, it also carries the latest trade (time, price, current volume) for the tick lists
 */
public class QuoteFieldsPacket extends TickPushData
{
    public static final int FUNCTION_ID = 5816;

    public QuoteFieldsPacket()
    {
        super(104, FUNCTION_ID);
    }

    public QuoteFieldsPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteFieldsPacket(byte[] data)
    {
        super(data);
    }

    /**
     * Prices are parsed as double and then narrowed to float; a missing or non-numeric field reads
     * as 0.
     */
    public float getBaseReferPrice()
    {
        return getFloat("base_refer_price");
    }

    public float getBuyPrice()
    {
        return getFloat("buy_price");
    }

    public float getClosePrice()
    {
        return getFloat("close_price");
    }

    /**
     * The long getters try an integer parse first and fall back to the double value, so a field
     * holding "1.5e3" yields 1500.
     */
    public long getMatchAmount()
    {
        return getLong("match_amount");
    }

    public float getReferPrice()
    {
        return getFloat("refer_price");
    }

    public float getSellPrice()
    {
        return getFloat("sell_price");
    }

    /**
     * Buy and sell sides use separate amount and volume keys; each reads 0 when absent.
     */
    public long getUnmatchBuyAmount()
    {
        return getLong("unmatch_buy_amount");
    }

    public long getUnmatchBuyVolume()
    {
        return getLong("unmatch_buy_volume");
    }

    public long getUnmatchSellAmount()
    {
        return getLong("unmatch_sell_amount");
    }

    public long getUnmatchSellVolume()
    {
        return getLong("unmatch_sell_volume");
    }
}
