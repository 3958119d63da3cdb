/*
 * Deserializes a string response with Gson: filter casts the input to String, and parse trims it
 * and builds the type getTypeClass returns, without any status check.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class GsonHandler<T extends Response> extends StringHandler {

    Gson gson = null;

    protected GsonHandler() {
        gson = new Gson();
    }

    public abstract Type getTypeClass();

    public final T parse(String content) {
        return gson.fromJson(content.trim(), getTypeClass());
    }

    @Override
    public Object filter(Object s) {
        return parse((String)s);
    }
}
