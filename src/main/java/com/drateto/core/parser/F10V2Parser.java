/*
 * Turns an F10 JSON reply into an F10Response of single values in info and row maps in list, with
 * every value stored as a string.
 */
package com.drateto.core.parser;

import com.drateto.core.response.F10Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the F10 replies, JSON: either an array of rows, or an object whose plain values are the
 * single values and whose array ("list" first, else the first array of objects) holds the rows.
 */
public class F10V2Parser {

    public static F10Response parseF10V2(String data) throws JSONException {
        F10Response response = new F10Response();
        // Null or blank input gives an empty response without any parsing.
        if (data == null || data.trim().length() == 0) return response;
        String text = data.trim();
        if (text.startsWith("[")) {
            addRows(response, new JSONArray(text));
            return response;
        }
        JSONObject json = new JSONObject(text);
        JSONArray rows = json.optJSONArray("list");
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                // An array is taken for rows only if no "list" array exists and its first element
                // is an object; the first such array met while iterating keys wins, and all other
                // arrays are ignored.
                if (rows == null && ((JSONArray) value).optJSONObject(0) != null) rows = (JSONArray) value;
            } else if (value instanceof JSONObject) {
                // A nested object is flattened into info, its keys overwriting top-level values of
                // the same name.
                putAll(response.info, (JSONObject) value);
            } else if (value != JSONObject.NULL) {
                // For example {"name":"X","list":[{"a":1}]} yields info name=X and one row a="1";
                // JSON nulls at this level are left out of info.
                response.info.put(key, String.valueOf(value));
            }
        }
        if (rows != null) addRows(response, rows);
        return response;
    }

    private static void addRows(F10Response response, JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Elements of the row array that are not objects are skipped.
            if (row == null) continue;
            HashMap<String, String> map = new HashMap<String, String>();
            putAll(map, row);
            response.list.add(map);
        }
    }

    private static void putAll(HashMap<String, String> map, JSONObject obj) throws JSONException {
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = obj.get(key);
            // Inside rows and nested objects a JSON null becomes an empty string rather than being
            // dropped.
            map.put(key, value == JSONObject.NULL ? "" : String.valueOf(value));
        }
    }
}
