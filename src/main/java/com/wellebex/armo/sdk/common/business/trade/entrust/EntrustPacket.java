package com.wellebex.armo.sdk.common.business.trade.entrust;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 332)
 */
public class EntrustPacket extends TradePacket
{
    public static final int FUNCTION_ID = 332;

    public EntrustPacket()
    {
        super(103, FUNCTION_ID);
    }

    public EntrustPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public EntrustPacket(byte[] data)
    {
        super(data);
    }

    public String getEntrustNo()
    {
        return getString("entrust_no");
    }

    public void setEntrustAmount(String value)
    {
        put("entrust_amount", value);
    }

    public void setEntrustDirection(String value)
    {
        put("entrust_direction", value);
    }

    public void setEntrustMode(String value)
    {
        put("entrust_mode", value);
    }

    public void setEntrustPrice(String value)
    {
        put("entrust_price", value);
    }

    public void setEntrustProp(String value)
    {
        put("entrust_prop", value);
    }

    public void setExchangeType(String value)
    {
        put("exchange_type", value);
    }

    public void setStockAccount(String value)
    {
        put("stock_account", value);
    }

    public void setStockCode(String value)
    {
        put("stock_code", value);
    }
}
