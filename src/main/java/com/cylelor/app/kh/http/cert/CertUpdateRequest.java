/*
 * Supplies the "cert/update" resource path and a parameter map carrying the token from getToken()
 * and the certId and key passed to the constructor.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CertUpdateRequest extends KhHttpRequest {

    private String certId;
    private String key;

    public CertUpdateRequest(Context context, String certId, String key){
        super(context);
        this.certId = certId;
        this.key = key;
    }

    @Override
    protected String resourcePath() {
        return "cert/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();

        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            body.put("token", token);
        }
        // Like the token, certId and key are added only when non-empty, under "cert_id" and "key";
        // an absent value is omitted, never sent as an empty string.
        if(!TextUtils.isEmpty(certId)){
            body.put("cert_id", certId);
        }
        if(!TextUtils.isEmpty(key)){
            body.put("key", key);
        }

        return body;
    }
}
