package com.drateto.core.response;

/**
 * Price levels, one row per level: {price, volume, ...} up to 9 cells.
 */
public class MorePriceResponse extends Response {
    public String[][] strs;
}
