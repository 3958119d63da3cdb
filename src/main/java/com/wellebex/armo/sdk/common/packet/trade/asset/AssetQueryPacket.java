/*
 * Packet that builds on FundAssetQueryPacket and inherits its balance getters. The no-argument
 * constructor sets type 103 and the same id, 405.
 */
package com.wellebex.armo.sdk.common.packet.trade.asset;

/**
 * 资产查询 (功能号 405)
 */
public class AssetQueryPacket extends FundAssetQueryPacket
{
    public static final int FUNCTION_ID = 405;

    public AssetQueryPacket()
    {
        super(103, FUNCTION_ID);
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
