/*
 * Supplies the "cert/sign" resource path and a parameter map holding the token from getToken()
 * plus the key and value given to the constructor.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CertSignRequest extends KhHttpRequest {

    private String key;
    private String value;

    public CertSignRequest(Context context, String key, String value) {
        super(context);
        this.key = key;
        this.value = value;
    }

    @Override
    protected String resourcePath() {
        return "cert/sign";
    }

    @Override
    public HashMap<String, Object> getParams() {

        HashMap<String, Object> body = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            body.put("token", token);
        }
        // Every entry is optional: a null or empty token, key or value is left out rather than
        // sent blank, and the value is sent under "val".
        if(!TextUtils.isEmpty(key)){
            body.put("key", key);
        }
        if(!TextUtils.isEmpty(value)){
            body.put("val", value);
        }

        return body;
    }
}
