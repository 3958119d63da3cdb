/*
 * Adds getJsonObject, which delegates to getObject, so a non-object entry throws JsonException.
 */
package com.wellebex.winner.json;

import org.json.JSONArray;

/**
 * A JSON array of objects.
 */
public class JsonArray2 extends JsonArray {
    public JsonArray2(String text) throws JsonException {
        super(text);
    }

    JsonArray2(JSONArray array) {
        super(array);
    }

    public JsonObject2 getJsonObject(int i) throws JsonException {
        return getObject(i);
    }
}
