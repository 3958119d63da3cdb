/*
 * Maps a code type to its market type with one bit mask.
 */
package com.wellebex.armo.model.market;

/**
 * 市场类型: 代码类型的高 4 位
 */
public class MarketTypeUtil
{
    public static int getMarketType(int codeType)
    {
        // For example, 0x1101 gives 0x1000; any bits above bit 15 are cleared as well.
        return codeType & 0xF000;
    }
}
