/*
 * Builds the request for login/broker/show from the session token and a mobile number given at
 * construction.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class BrokerShowRequest extends KhHttpRequest {

    private String mobile;

    public BrokerShowRequest(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected String resourcePath() {
        return "login/broker/show";
    }

    /**
     * Sends the token and each non-empty value.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        put(body, "token", getToken());
        put(body, "mobile", mobile);
        return body;
    }

    /**
     * Drops null and empty values, so with an empty mobile and no token the body is an empty map.
     */
    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
