/*
 * Typed counterpart of GsonHandler that validates first: the trimmed body goes through
 * HttpStatusValidator's shared Gson, and a non-200 code throws HttpStatusException before this
 * instance's Gson builds the getTypeClass type.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.response.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class JsonResponseHandler<T extends Response> extends StringHandler<T> {

    Gson gson = null;

    protected JsonResponseHandler() {
        gson = new Gson();
    }

    public abstract Type getTypeClass();

    @Override
    public final T filter(String tString) throws HttpStatusException {
        HttpStatusValidator.gson.fromJson(tString.trim(), HttpStatusValidator.class).validateCheck();
        return gson.fromJson(tString.trim(), getTypeClass());
    }
}
