/*
 * Parses the trd1 array of a JSON reply into tick rows of {serial, time, volume, price, source},
 * placing each cell by the key at its position and ignoring unknown keys. If parsing fails
 * partway, the exception is caught and the response keeps the rows read up to that point.
 */
package com.drateto.core.parser;

import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.util.FormatUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the futures (cff) trade details: {"trd1":[[time, price, volume], ...]}, cells named by keys
 * (time, price, volume when none are given). Rows become {serial, time, volume, price, source}.
 */
public class TickParserCff {
    private static final String[] KEYS = {"time", "price", "volume"};

    public QuoteDetailResponse parser(String data, String[] keys, String subtype) {
        if (keys == null || keys.length == 0) keys = KEYS;
        QuoteDetailResponse response = new QuoteDetailResponse();
        response.list = new ArrayList<String[]>();
        try {
            JSONArray rows = new JSONObject(data).optJSONArray("trd1");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                if (row == null) continue;
                // The serial is the row index plus one, so a skipped null row leaves a gap in the
                // numbering; the source cell stays empty.
                String[] tick = {String.valueOf(i + 1), null, null, null, ""};
                for (int j = 0; j < row.length() && j < keys.length; j++) {
                    String v = row.optString(j);
                    switch (keys[j]) {
                        case "time": tick[1] = v; break;
                        case "volume": tick[2] = v; break;
                        case "price":
                            // Only subtype tf (in any case) passes the price through
                            // fourOutButFiveInWithPoint with 3; every other subtype keeps the
                            // server's text unchanged.
                            tick[3] = "tf".equalsIgnoreCase(subtype) ? FormatUtility.fourOutButFiveInWithPoint(v, 3).toString() : v;
                            break;
                    }
                }
                response.list.add(tick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
