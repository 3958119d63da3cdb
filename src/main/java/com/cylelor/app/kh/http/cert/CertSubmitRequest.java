/*
 * Supplies the "cert/submit" resource path and a parameter map built from the token returned by
 * getToken() and the user id and key given at construction.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CertSubmitRequest extends KhHttpRequest {

    private String userId;
    private String key;

    public CertSubmitRequest(Context context, String userId, String key) {
        super(context);
        this.userId = userId;
        this.key = key;
    }

    @Override
    protected String resourcePath() {
        return "cert/submit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        // Null or empty values are skipped, so the map holds between zero and three entries; the
        // user id is sent as "user_id".
        if(!TextUtils.isEmpty(userId)) {
            body.put("user_id", userId);
        }
        if(!TextUtils.isEmpty(key)) {
            body.put("key", key);
        }
        return body;
    }
}
