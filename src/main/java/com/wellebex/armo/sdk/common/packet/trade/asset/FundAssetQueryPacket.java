/*
 * Trade packet for function 405 that reads a fund balance reply: the total, available and
 * withdrawable balances and the money type, each returned as the stored string with no number
 * parsing. AssetQueryPacket extends it with the same id, so both classes read these keys.
 */
package com.wellebex.armo.sdk.common.packet.trade.asset;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 资金查询 (功能号 405)
 */
public class FundAssetQueryPacket extends TradePacket
{
    public static final int FUNCTION_ID = 405;

    public FundAssetQueryPacket()
    {
        super(103, FUNCTION_ID);
    }

    public FundAssetQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundAssetQueryPacket(byte[] data)
    {
        super(data);
    }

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
