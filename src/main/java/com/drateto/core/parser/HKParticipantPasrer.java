/*
 * Parses a JSON object of seat numbers to broker names into a Hashtable.
 */
package com.drateto.core.parser;

import com.drateto.core.response.HKParticipantResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Reads the broker seat list, a JSON object of seat number to broker name.
 */
public class HKParticipantPasrer {

    public static HKParticipantResponse parse(String data) throws JSONException {
        HKParticipantResponse response = new HKParticipantResponse();
        response.list = new Hashtable<String, String>();
        JSONObject json = new JSONObject(data);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String seat = it.next();
            // optString never returns null, which a Hashtable would reject; {"1234":"Name"} stores
            // 1234 mapped to Name.
            response.list.put(seat, json.optString(seat, ""));
        }
        return response;
    }
}
