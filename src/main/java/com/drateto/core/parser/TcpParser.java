package com.drateto.core.parser;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the pushed messages (code to its key/value columns) into a list of stocks.
 */
public class TcpParser {

    public static class Stock {
        /** The code the message is for. */
        public String col1;
        /** Column key (QuoteParser.ALL index or a named key) to value. */
        public ConcurrentHashMap<String, String> msg;
    }

    public static ArrayList<Stock> parseTcpMessage(ConcurrentHashMap<String, Stock> message) {
        ArrayList<Stock> list = new ArrayList<Stock>();
        if (message == null) return list;
        for (Map.Entry<String, Stock> e : message.entrySet()) {
            Stock stock = e.getValue();
            if (stock == null) continue;
            if (stock.col1 == null) stock.col1 = e.getKey();
            list.add(stock);
        }
        return list;
    }
}
