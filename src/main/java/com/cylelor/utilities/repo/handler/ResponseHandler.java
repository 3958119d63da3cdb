package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Checks the status code of a StandardHttpResponse answer, parses it with getTypeClass (which
 * must describe StandardHttpResponse&lt;T&gt;) and hands its info to successWithStandardResponse.
 */
public abstract class ResponseHandler<T> extends StringHandler {

    public abstract Type getTypeClass();

    protected abstract void successWithStandardResponse(T data);

    /**
     * Override to register adapters; a new instance is made per parse.
     */
    public Gson createGson() {
        return new Gson();
    }

    public final StandardHttpResponse<T> parse(String responseString) throws HttpStatusException {
        HttpStatusValidator.gson.fromJson(responseString.trim(), HttpStatusValidator.class).validateCheck();
        return createGson().fromJson(responseString.trim(), getTypeClass());
    }

    @Override
    protected Object filter(Object s) throws HttpStatusException {
        return parse((String) s);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Object o) {
        successWithStandardResponse(((StandardHttpResponse<T>) o).getInfo());
    }
}
