package com.drateto.core.response;

import java.util.ArrayList;

/**
 * The expiry months (yyyyMM) of the options on a target.
 */
public class OptionExpireResponse extends Response {
    public ArrayList<String> list;
}
