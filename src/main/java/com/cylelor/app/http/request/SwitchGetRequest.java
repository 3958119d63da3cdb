/*
 * Request for the "setting/switch/get" action, which sends a device id, if non-empty, and a
 * position.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseRequest;

import java.util.HashMap;

public class SwitchGetRequest extends BaseRequest {

    private String deviceId;
    private int position;

    public SwitchGetRequest(String deviceId, int position) {

        this.deviceId = deviceId;
        this.position = position;
    }

    @Override
    protected String getAction() {

        // The action holds slashes, so under BaseRequest the path is
        // "api/message/setting/switch/get".
        return "setting/switch/get";
    }

    @Override
    public HashMap<String, Object> getData() {

        HashMap<String, Object> data = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(deviceId)) {
            data.put("deviceId", deviceId);
        }

        // position is an int and is always sent, including 0.
        data.put("position", position);

        return data;
    }
}
