/*
 * Parses a JSON response string into a MyStockHttpResponse: parseResponse reads the trimmed text
 * as an HttpStatusValidator and runs validateCheck, then parses the same text with getGson() into
 * getResponseType(). filter feeds strings in, and onSuccess passes results to the onResponse hook,
 * which is empty by default.
 */
package com.cylelor.app.http.mystock;

import com.cylelor.utilities.repo.exception.ValidationException;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class MyStockHttpHandler<R> extends StringHandler {
    public abstract Type getResponseType();
    
    protected void onResponse(MyStockHttpResponse<R> response) {
    }
    
    @Override
    public Object filter(Object source) throws ValidationException {
        return this.parseResponse((String) source);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object response) {
    	MyStockHttpResponse<R> mystockResponse = (MyStockHttpResponse<R>) response;
        this.onResponse(mystockResponse);
    }

    public final MyStockHttpResponse<R> parseResponse(String source) throws ValidationException  {
        // 校验状态码
        HttpStatusValidator statusValidator = HttpStatusValidator.gson.fromJson(source.trim(), HttpStatusValidator.class);
        if (statusValidator == null) {
            // Gson returns null for empty or blank input, so an object parsed from an empty JSON
            // object is checked instead, and validateCheck is never called on null.
            statusValidator = HttpStatusValidator.gson.fromJson("{}", HttpStatusValidator.class);
        }
        statusValidator.validateCheck();
        // 解析正文
        return getGson().fromJson(source.trim(), getResponseType());
    }

    public Gson getGson() {
        return new Gson();
    }
}
