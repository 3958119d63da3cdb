/*
 * Supplies the "cert/verify" resource path; its only possible parameter is the token from
 * getToken(), added when non-empty, so an empty token yields an empty map.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CertVerifyRequest extends KhHttpRequest {

    public CertVerifyRequest(Context context) {
        super(context);
    }

    @Override
    protected String resourcePath() {
        return "cert/verify";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        return body;
    }
}
