package com.drateto.core;

/**
 * Names of the HTTP headers the quote requests send.
 */
public class HeaderType {
    public static final String TOKEN = "token";
    public static final String SYMBOL = "symbol";
    public static final String PARAM = "param";
    public static final String PERMIS = "permis";
    public static final String SRC = "src";
    public static final String HID = "hid";
    public static final String TYPE = "type";
    public static final String DEALERID = "dealerid";
}
