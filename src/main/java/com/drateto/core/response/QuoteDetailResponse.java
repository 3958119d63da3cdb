package com.drateto.core.response;

import java.util.ArrayList;

/**
 * Trade details of a code, rows of {serial, time, volume, price, source}.
 */
public class QuoteDetailResponse extends Response {
    public ArrayList<String[]> list;
    public String headerParams;
}
