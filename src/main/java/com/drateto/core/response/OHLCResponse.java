/*
 * Carries the K-line bars of a code together with its total, its begin and end values and its
 * adjustment records.
 */
package com.drateto.core.response;

import java.util.concurrent.CopyOnWriteArrayList;
import com.drateto.core.OHLCItem;

/**
 * K-line bars of a code.
 */
public class OHLCResponse extends Response {
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public String code;
    public int total;
    public long begin;
    public long end;
    public CopyOnWriteArrayList<OHLCSubR> fq;
}
