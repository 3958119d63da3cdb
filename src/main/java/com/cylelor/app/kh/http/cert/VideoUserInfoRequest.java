/*
 * Supplies the "video/userInfo" resource path with a parameter map holding only the token from
 * getToken(), or nothing when that token is null or empty.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class VideoUserInfoRequest extends KhHttpRequest {

    public VideoUserInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String resourcePath() {
        return "video/userInfo";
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
