/*
 * Builds the login body from an OpenAccountRequest and gives its values the server's keys, such as
 * phone to mobile and openId to openid. Unlike the other requests here, it sends no token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;
import com.jalvirex.mobile.account.open.api.request.login.OpenAccountRequest;

import java.util.HashMap;

public class LoginRequest extends KhHttpRequest {

    private OpenAccountRequest request;

    public LoginRequest(Context context, OpenAccountRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected String resourcePath() {
        return "login";
    }

    /**
     * Empty values are left out of the body.
     */
    @Override
    public HashMap<String, Object> getParams() {
        // request must be non-null; it is read only here, when the body is built, and never in the
        // constructor.
        HashMap<String, Object> body = new HashMap<>();
        put(body, "mobile", request.getPhone());
        put(body, "captcha", request.getCaptcha());
        put(body, "referee", request.getReferee());
        put(body, "openid", request.getOpenId());
        put(body, "unionid", request.getUnionId());
        put(body, "bankSiteNo", request.getBankSiteNo());
        put(body, "channel", request.getChannel());
        return body;
    }

    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
