/*
 * Builds the request for the common/bginfo/list resource; its body carries only the session token
 * taken from KhHttpRequest.
 */
package com.cylelor.app.kh.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class BackgroundInfoListRequest extends KhHttpRequest {

    public BackgroundInfoListRequest(Context context) {
        super(context);
    }

    @Override
    protected String resourcePath() {
        return "common/bginfo/list";
    }

    /**
     * Sends the token and each non-empty value.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        put(body, "token", getToken());
        return body;
    }

    /**
     * Skips null and empty values, so when getToken gives nothing the body is an empty map.
     */
    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
