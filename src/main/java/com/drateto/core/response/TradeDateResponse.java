/*
 * Carries the list of trading days a trade date reply holds.
 */
package com.drateto.core.response;

import java.util.ArrayList;

/**
 * Trading days, yyyyMMdd.
 */
public class TradeDateResponse extends Response {
    public ArrayList<String> list;
}
