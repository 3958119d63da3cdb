package com.drateto.core.response;

import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Adjustment (ex-right) factors of a code.
 */
public class OHLCSubResponse extends Response {
    public String s;
    public CopyOnWriteArrayList<OHLCSubR> fq;
}
