package com.drateto.core.response;

/**
 * One adjustment record: a date (yyyyMMdd) and the factors b to e applied to the prices before it.
 */
public class OHLCSubR {
    public String a, b, c, d, e;
}
