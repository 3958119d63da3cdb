/*
 * Wraps one org.json JSONObject and turns each JSONException into JsonException. Nested objects
 * and arrays come back as wrappers over the same nested data, and puts return this so calls can
 * chain. Because the field is transient, Java serialization goes through writeObject and
 * readObject. They carry the object as its JSON text, so the two must agree on the format: a UTF
 * string, or an empty one followed by the text as an object.
 */
package com.wellebex.winner.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

/**
 * A JSON object (over org.json) that can travel in an intent; the getters throw like org.json's.
 */
public class JsonObject2 implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so default serialization skips it. readObject rebuilds it from text, which is why
     * it cannot be final.
     */
    private transient JSONObject json;

    public JsonObject2() {
        json = new JSONObject();
    }

    public JsonObject2(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Stores the given object without copying, so puts through a wrapper from getJsonObject land
     * in the parent.
     */
    JsonObject2(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns the live object; changes made through it show in this wrapper.
     */
    public JSONObject toJSONObject() {
        return json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int length() {
        return json.length();
    }

    public String getString(String key) throws JsonException {
        try {
            // A key present with JSON null gives null. isNull is also true for a missing key, so
            // the has check sends that case on to getString, which throws.
            return json.isNull(key) && json.has(key) ? null : json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String optString(String key) {
        // A missing key gives the library default, an empty string, instead of throwing.
        return json.optString(key);
    }

    public int getInt(String key) throws JsonException {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public short getShort(String key) throws JsonException {
        // A narrowing cast keeps only the low 16 bits, so 70000 becomes 4464 with no error.
        return (short) getInt(key);
    }

    public long getLong(String key) throws JsonException {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public double getDouble(String key) throws JsonException {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 getJsonObject(String key) throws JsonException {
        try {
            return new JsonObject2(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray getArray(String key) throws JsonException {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray2 getJsonArray(String key) throws JsonException {
        try {
            return new JsonArray2(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** The keys, in the order of the text. */
    public JsonArray names() {
        JSONArray names = new JSONArray();
        // Copies each key into a new array, so the result is a snapshot that later puts do not
        // change. An empty object gives an empty array.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) names.put(it.next());
        return new JsonArray(names);
    }

    public JsonArray getKeys() {
        return names();
    }

    public JsonObject2 put(String key, String value) throws JsonException {
        return putValue(key, value);
    }

    public JsonObject2 put(String key, int value) throws JsonException {
        return putValue(key, value);
    }

    public JsonObject2 put(String key, long value) throws JsonException {
        return putValue(key, value);
    }

    public JsonObject2 put(String key, double value) throws JsonException {
        return putValue(key, value);
    }

    public JsonObject2 put(String key, boolean value) throws JsonException {
        return putValue(key, value);
    }

    /**
     * Every put overload ends here. put("a", 1).put("b", "x") chains because this is returned. A
     * null String value removes the key in org.json, and a NaN or infinite double is rejected with
     * an exception.
     */
    private JsonObject2 putValue(String key, Object value) throws JsonException {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Runs first so that readObject, which calls defaultReadObject first, reads in the same
        // order.
        out.defaultWriteObject();
        String text = json.toString();
        // writeUTF cannot hold more than 65535 encoded bytes, so the byte count is checked first.
        if (utfLength(text) <= 0xFFFF) {
            out.writeUTF(text);
        } else {
            // An empty string marks that the text follows as an object. Real JSON object text
            // always starts with a brace, so it is never empty.
            out.writeUTF("");
            out.writeObject(text);
        }
    }

    /**
     * Counts bytes the way writeUTF encodes them. A worked case: "a" plus an accented letter plus
     * a CJK character gives 1+2+3 = 6. Char 0 fails the first test and costs 2, and each surrogate
     * half costs 3. A long total avoids overflow on huge text.
     */
    private static long utfLength(String s) {
        long n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            n += c >= 0x0001 && c <= 0x007F ? 1 : c <= 0x07FF ? 2 : 3;
        }
        return n;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String text = in.readUTF();
            // Mirrors writeObject: an empty first string means the full text is the next object.
            if (text.isEmpty()) text = (String) in.readObject();
            json = new JSONObject(text);
        } catch (JSONException e) {
            // A JSON parse failure leaves as a plain IOException, since readObject may throw only
            // that or ClassNotFoundException.
            throw new IOException(e);
        }
    }
}
