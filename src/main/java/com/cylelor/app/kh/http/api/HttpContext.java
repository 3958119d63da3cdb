package com.cylelor.app.kh.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

/**
 * Asks for the risk evaluation receipt (contract and receipt numbers) of the session.
 */
public class HttpContext extends KhHttpRequest {

    public HttpContext(Context context) {
        super(context);
    }

    @Override
    protected String resourcePath() {
        return "risk/evaluation/receipt";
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

    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
