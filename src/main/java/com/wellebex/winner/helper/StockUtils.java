/*
 * Hands the name and market checks on to ButtonStyler, tests the two flag bits of a stock and
 * parses a stored stock text into a StockInfo2.
 */
package com.wellebex.winner.helper;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.model.StockInfo2;

/**
 * Checks on code types and on the stock flags of the search reply (bit 0 margin target, bit 1 connect target).
 */
public final class StockUtils {
    public static final int FLAG_MARGIN = 0x01, FLAG_CONNECT = 0x02;

    private StockUtils() {
    }

    public static boolean isEmpty(String s) {
        return ButtonStyler.isEmpty(s);
    }

    public static String formatStockName(String name) {
        return ButtonStyler.formatStockName(name);
    }

    public static boolean isHongKong(int codeType) {
        return ButtonStyler.isHkStock(codeType);
    }

    public static boolean isShanghaiHkConnect(int codeType) {
        return ButtonStyler.isShHkConnect(codeType);
    }

    public static boolean isShenzhenHkConnect(int codeType) {
        return ButtonStyler.isSzHkConnect(codeType);
    }

    /**
     * Each flag check masks one bit, e.g. flags 3 is both margin and connect, flags 2 only
     * connect.
     */
    public static boolean isMarginStock(int flags) {
        return (flags & FLAG_MARGIN) != 0;
    }

    public static boolean isConnectStock(int flags) {
        return (flags & FLAG_CONNECT) != 0;
    }

    /** Reads "codeType-code" or "codeType-code-name" (the recent-stock form). */
    public static StockInfo2 parseStock(String text) {
        if (isEmpty(text)) return null;
        // The limit of 3 keeps any further dashes inside the name, e.g. "17-000001-X-Y" gives type
        // 17, code 000001, name "X-Y".
        String[] p = text.split("-", 3);
        // Null when there is no dash or the type part is no integer; "5-" still passes, with an
        // empty code.
        if (p.length < 2 || !ButtonStyler.isInteger(p[0])) return null;
        StockInfo2 stock = new StockInfo2(new CodeInfo(p[1], Integer.parseInt(p[0])));
        if (p.length > 2) stock.setStockName(p[2]);
        return stock;
    }
}
