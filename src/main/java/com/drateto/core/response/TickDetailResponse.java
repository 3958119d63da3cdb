package com.drateto.core.response;

import java.util.ArrayList;

/**
 * Trade ticks of a code, rows of {serial, time, volume, price, source}.
 */
public class TickDetailResponse extends Response {
    public ArrayList<String[]> list;
    public String totalPage, totalNumber;
    public String headerParams;
}
