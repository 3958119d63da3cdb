package com.drateto.core;

/**
 * The echo answer: server timestamp and the server of each market.
 */
public class Echo {
    public String timestamp, sh, sz, hk;
}
