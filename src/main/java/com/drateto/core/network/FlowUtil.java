/*
 * Keeps a running total of downloaded bytes as a decimal string through XmlModel.
 */
package com.drateto.core.network;

import com.drateto.core.model.XmlModel;

/**
 * Adds up the bytes the HTTP requests download, kept in the "httpflow" preference.
 */
public class FlowUtil {
    private static final FlowUtil instance = new FlowUtil();

    private FlowUtil() {
    }

    public static FlowUtil getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent read-add-write cycles on the stored total do not lose counts.
     */
    public synchronized void addHttpFlow(String bytes) {
        long sum = toLong(XmlModel.getInstance().getHttpFlow()) + toLong(bytes);
        XmlModel.getInstance().putHttpFlow(String.valueOf(sum));
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            // Null or non-numeric text counts as 0, so an unset total starts from zero.
            return 0;
        }
    }
}
