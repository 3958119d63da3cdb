/*
 * Builds the request for login/broker/info with the session token and the broker's mobile number;
 * each is left out when it is null or empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class BrokerInfoRequest extends KhHttpRequest {

    /**
     * Set once by the constructor; a null or empty number means the body holds the token alone.
     */
    private String brokerMobile;

    public BrokerInfoRequest(Context context, String brokerMobile) {
        super(context);
        this.brokerMobile = brokerMobile;
    }

    @Override
    protected String resourcePath() {
        return "login/broker/info";
    }

    /**
     * Sends the token and each non-empty value.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        put(body, "token", getToken());
        put(body, "brokerMobile", brokerMobile);
        return body;
    }

    private static void put(HashMap<String, Object> body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
