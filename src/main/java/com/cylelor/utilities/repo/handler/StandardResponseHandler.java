/*
 * Validates, then unwraps a standard response: parse checks the status code and builds
 * StandardHttpResponse<R> with createGson and getTypeClass2, and handleResponse passes its
 * getInfo() payload to onSuccess2.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class StandardResponseHandler<R> extends StringHandler {

    /**
     * Must describe the whole StandardHttpResponse<R>, not R alone, since parse returns that type.
     */
    public abstract Type getTypeClass2();

    public final StandardHttpResponse<R> parse(String responseString) throws HttpStatusException {
        // The status check comes before the full parse, so onSuccess2 only ever sees responses
        // with code 200.
        HttpStatusValidator.gson.fromJson(responseString.trim(), HttpStatusValidator.class).validateCheck();
        return createGson().fromJson(responseString.trim(), getTypeClass2());
    }

    /**
     * 逻辑处理
     * @param r
     */
    public abstract void onSuccess2(R r);


    protected void handleResponse(StandardHttpResponse<R> httpResponse){
        onSuccess2(httpResponse.getInfo());
    }

    /**
     * Called once per parse; override it to add Gson settings, which the status check does not
     * use.
     */
    public Gson createGson() {
        return new Gson();
    }

    @Override
    public Object filter(Object s) throws HttpStatusException {
        return parse((String)s);
    }

    @Override
    protected void onSuccess(Object o) {
        handleResponse((StandardHttpResponse<R>) o);
    }

}
