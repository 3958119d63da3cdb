/*
 * Rank data subclass with no fields of its own; its no-arg constructor inherits RankData's type
 * 104 and function 5021.
 */
package com.wellebex.armo.sdk.common.data.quote;

/**
 * 排序排名数据
 */
public class SortedRankData extends RankData
{
    public SortedRankData()
    {
    }

    public SortedRankData(int type, int functionId)
    {
        super(type, functionId);
    }

    public SortedRankData(byte[] data)
    {
        super(data);
    }
}
