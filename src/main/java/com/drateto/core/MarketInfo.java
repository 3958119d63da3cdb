package com.drateto.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The market table the server sends ("marketinfo"): one entry per market or market + subtype, e.g.
 * {"sh":{"driftLen":3,"suffixRetainLen":2,"unit":100,"timezone":[["0930","1130"],["1300","1500"]]}}.
 */
public class MarketInfo {
    private static final ConcurrentHashMap<String, MarketInfoItem> items = new ConcurrentHashMap<String, MarketInfoItem>();
    private static String source;

    /** Loads the table from its JSON text; false when it holds no entry. */
    public static synchronized boolean init(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ConcurrentHashMap<String, MarketInfoItem> map = new ConcurrentHashMap<String, MarketInfoItem>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject o = obj.optJSONObject(key);
            if (o == null) continue;
            MarketInfoItem item = new MarketInfoItem();
            item.driftLen = o.optInt("driftLen");
            item.suffixRetainLen = o.optInt("suffixRetainLen");
            item.unit = o.optInt("unit");
            JSONArray tz = o.optJSONArray("timezone");
            if (tz != null) {
                item.timezone = new String[tz.length()][2];
                for (int i = 0; i < tz.length(); i++) {
                    JSONArray range = tz.getJSONArray(i);
                    item.timezone[i][0] = range.optString(0, null);
                    item.timezone[i][1] = range.optString(1, null);
                }
            }
            map.put(key, item);
        }
        if (map.isEmpty()) return false;
        items.putAll(map);
        items.keySet().retainAll(map.keySet());
        source = json;
        return true;
    }

    public static MarketInfoItem get(String key) {
        return key == null ? null : items.get(key);
    }

    /** The JSON text the table was loaded from, null before init. */
    public static String getSource() {
        return source;
    }
}
