/*
 * EntrustPacket for function 332 adding setters for the confirm flag and the risk-match flag, each
 * stored as text in the current row; the default constructor passes type 103.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.business.trade.entrust.EntrustPacket;

/**
 * 交易报文 (功能号 332)
 */
public class EntrustOrderMessage extends EntrustPacket
{
    public static final int FUNCTION_ID = 332;

    public EntrustOrderMessage()
    {
        super(103, FUNCTION_ID);
    }

    public EntrustOrderMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public EntrustOrderMessage(byte[] data)
    {
        super(data);
    }

    public void setConfirmFlag(String value)
    {
        put("confirm_flag", value);
    }

    public void setEligRiskmatchFlag(String value)
    {
        put("elig_riskmatch_flag", value);
    }
}
