/*
 * Trade packet for function 332: setters store agreement number, opposite account, opposite seat
 * and price mode as text in the current row, and getEntrustNo reads the entrust number from a
 * reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.transfer;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 332)
 */
public class OrderRequest extends TradePacket
{
    public static final int FUNCTION_ID = 332;

    public OrderRequest()
    {
        super(103, FUNCTION_ID);
    }

    public OrderRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public OrderRequest(byte[] data)
    {
        super(data);
    }

    public String getEntrustNo()
    {
        return getString("entrust_no");
    }

    /**
     * Repeated calls overwrite the same key in the current row rather than adding rows.
     */
    public void setAgreementNo(String value)
    {
        put("agreement_no", value);
    }

    public void setOppositeAccount(String value)
    {
        put("opposite_account", value);
    }

    public void setOppositeSeat(String value)
    {
        put("opposite_seat", value);
    }

    public void setPriceMode(String value)
    {
        put("price_mode", value);
    }
}
