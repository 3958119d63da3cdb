/*
 * Gson adapter that writes an enum as the string from its toString() and reads it back through
 * EnumUtils.getEnum. The class to look up comes from the declared Type's text. Read failures are
 * logged and become null; they are never thrown.
 */
package com.cylelor.app.gson;

import com.cylelor.utilities.enums.EnumUtils;
import com.cylelor.utilities.log.LogUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 枚举类类型适配器
 */
public class EnumTypeAdapter<T extends Enum> implements JsonDeserializer, JsonSerializer {

    private static final String TAG = EnumTypeAdapter.class.getSimpleName();

    public JsonElement serializeEnum(T src, Type classOfT, JsonSerializationContext context) {

        // Uses toString(), not name(), so the stored text is whatever the enum's toString returns.
        return new JsonPrimitive(src.toString());
    }

    @SuppressWarnings("unchecked")
    public T deserializeEnum(JsonElement json, Type classOfT, JsonDeserializationContext context) {

        T value = null;
        // For a Class, toString() reads like "class com.x.Color", which Class.forName cannot
        // accept as is.
        String typeName = classOfT.toString();
        try {
            Class<?> entityClass = null;
            if (typeName.startsWith("class")) {
                // Takes the text after "class" and trims it: "class com.x.Color" becomes "
                // com.x.Color", then "com.x.Color".
                typeName = typeName.substring(typeName.indexOf("class")
                        + "class".length()).trim();
                entityClass = Class.forName(typeName);
            } else {
                entityClass = Class.forName(typeName);
            }
            // getAsString throws on a non-primitive JSON value; that exception, like a failed
            // class lookup, lands in the catch below.
            value = (T) EnumUtils.getEnum(entityClass, json.getAsString(), null);
        } catch (Exception e) {
            // Logs the message and leaves value as null, so a bad value deserializes to null
            // instead of failing the whole parse.
            LogUtils.error(TAG, e.getMessage());
        }
        return value;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        return deserializeEnum(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {

        return serializeEnum((T) src, typeOfSrc, context);
    }

}
