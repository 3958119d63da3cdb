/*
 * Trade packet for function 332: a caller sets direction and mode as strings before sending, and
 * the entrust number is read back from the entrust_no field.
 */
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

    /**
     * The value is stored under entrust_direction exactly as given; no check of allowed codes
     * happens here.
     */
    public void setEntrustDirection(String value)
    {
        put("entrust_direction", value);
    }

    public void setEntrustMode(String value)
    {
        put("entrust_mode", value);
    }
}
