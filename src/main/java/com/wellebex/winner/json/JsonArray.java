/*
 * Wraps an org.json JSONArray and rethrows each JSONException from parsing or typed reads as
 * JsonException, so callers catch one IOException subtype. Object entries come back as JsonObject2
 * wrappers around the same nested object.
 */
package com.wellebex.winner.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array (over org.json); the getters throw like org.json's.
 */
public class JsonArray {
    /**
     * Set once by a constructor. The package constructor stores the given array itself, so a
     * wrapper made by JsonObject2 sees the parent's data.
     */
    protected final JSONArray array;

    public JsonArray() {
        array = new JSONArray();
    }

    public JsonArray(String text) throws JsonException {
        try {
            // Parse errors and any NullPointerException raised here both leave as JsonException.
            array = new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public int size() {
        return array.length();
    }

    public Object get(int i) throws JsonException {
        try {
            return array.get(i);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(int i) throws JsonException {
        try {
            return array.getString(i);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** The i-th entry as text, null when there is none. */
    public String getKey(int i) {
        // Only the upper bound is checked before optString. A number entry 5 comes back as "5",
        // and an index past the end gives null.
        return i < array.length() ? array.optString(i, null) : null;
    }

    public JsonObject2 getObject(int i) throws JsonException {
        try {
            return new JsonObject2(array.getJSONObject(i));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Unboxing a null Integer throws NullPointerException, not JsonException.
     */
    public JsonObject2 getObject(Integer i) throws JsonException {
        return getObject(i.intValue());
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
