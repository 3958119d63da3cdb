package com.drateto.core;

/**
 * One market's entry in MarketInfo: decimal places of raw prices (driftLen), decimals shown
 * (suffixRetainLen), volume divisor (unit) and trading sessions as {start, end} "HHmm" pairs.
 */
public class MarketInfoItem {
    public int driftLen;
    public int suffixRetainLen;
    public int unit;
    public String[][] timezone;
}
