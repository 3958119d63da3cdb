package com.drateto.core;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.DratetoHttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest failed requests (time, server, api, code) for the log upload.
 */
public class Logs {
    private static final int MAX = 100;
    private final List<String> entries = new ArrayList<String>();

    public synchronized void setLogsData(DratetoHttpParams params, int code) {
        String entry = System.currentTimeMillis() + "," + params.serverType + "," + params.ip + "," + params.api + "," + code;
        if (entries.size() >= MAX) entries.remove(0);
        entries.add(entry);
        L.e("Logs", entry);
    }

    public synchronized List<String> getLogsData() {
        return new ArrayList<String>(entries);
    }
}
