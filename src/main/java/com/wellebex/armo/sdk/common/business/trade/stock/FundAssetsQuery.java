package com.wellebex.armo.sdk.common.business.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * FundAssetsQuery
 */
public class FundAssetsQuery extends TradePacket
{
    public FundAssetsQuery()
    {
    }

    public FundAssetsQuery(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundAssetsQuery(byte[] data)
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

    public float getMarketValue()
    {
        return getFloat("market_value");
    }

    public String getMoneyType()
    {
        return getString("money_type");
    }
}
