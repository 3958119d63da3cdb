/*
 * Trade packet for function 405 that reads fund figures back: total assets, available balance,
 * withdrawable balance and currency. The no-arg constructor presets type 103 and that id.
 */
package com.wellebex.armo.sdk.common.business.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 405)
 */
public class FundAssetsQuery extends TradePacket
{
    public static final int FUNCTION_ID = 405;

    public FundAssetsQuery()
    {
        super(103, FUNCTION_ID);
    }

    public FundAssetsQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundAssetsQuery(byte[] data)
    {
        super(data);
    }

    /**
     * All balances come back as strings under their own keys; any numeric parsing is left to the
     * caller.
     */
    public String getAssetBalance()
    {
        return getString("asset_balance");
    }

    public String getEnableBalance()
    {
        return getString("enable_balance");
    }

    public String getFetchBalance()
    {
        return getString("fetch_balance");
    }

    public String getMoneyType()
    {
        return getString("money_type");
    }
}
