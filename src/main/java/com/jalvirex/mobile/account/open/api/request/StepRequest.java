package com.jalvirex.mobile.account.open.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of one account-opening step: its path under api/ and the values the page collected,
 * sent with the session token.
 */
public class StepRequest extends KhHttpRequest {

    private final String path;
    private final Map<String, ?> values;

    public StepRequest(Context context, String path, Map<String, ?> values) {
        super(context);
        this.path = path;
        this.values = values;
    }

    @Override
    protected String resourcePath() {
        return path;
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        if (values != null) {
            body.putAll(values);
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        return body;
    }
}
