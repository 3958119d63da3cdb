package com.wellebex.armo.sdk.common.packet.trade.asset;

/**
 * 资产查询
 */
public class AssetQueryPacket extends FundAssetQueryPacket
{
    public AssetQueryPacket()
    {
    }

    public AssetQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public AssetQueryPacket(byte[] data)
    {
        super(data);
    }
}
