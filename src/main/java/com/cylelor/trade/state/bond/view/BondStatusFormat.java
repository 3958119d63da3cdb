/*
 * Maps a trimmed one-digit status to TEXTS by its digit, so " 8 " gives TEXTS[8]. "10" or "A" is
 * returned as given, and null becomes "--".
 */
package com.cylelor.trade.state.bond.view;

/**
 * Text of the counter's entrust status codes.
 */
public class BondStatusFormat {
    private static final String[] TEXTS = {"未报", "待报", "已报", "已报待撤", "部成待撤", "部撤", "已撤", "部成", "已成", "废单"};

    public static String getStatusText(String status) {
        if (status != null && status.trim().length() == 1) {
            char c = status.trim().charAt(0);
            if (c >= '0' && c <= '9') {
                return TEXTS[c - '0'];
            }
        }
        return status == null ? "--" : status;
    }
}
