package com.drateto.core.response;

/**
 * Outcome of loading the market table.
 */
public class MarketInfoResponse extends Response {
    public boolean success;
}
