package com.drateto.core.response;

import java.util.ArrayList;

/**
 * The exchange holidays, yyyyMMdd.
 */
public class HolidayResponse extends Response {
    public ArrayList<String> info;
}
