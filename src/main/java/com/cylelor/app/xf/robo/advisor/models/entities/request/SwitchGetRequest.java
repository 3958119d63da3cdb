/*
 * Request that reads a switch setting by device and position. It extends BaseHttpRequest, so
 * BaseRequest's robo prefix, token header and toString do not apply to it.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseHttpRequest;

import java.util.HashMap;

/**
 * 获取开关设置
 *
 */
public class SwitchGetRequest extends BaseHttpRequest {

    private String deviceId;
    private String position;

    public SwitchGetRequest(String deviceId, String position) {
        this.deviceId = deviceId;
        this.position = position;
    }

    @Override
    protected String getAction() {
        // Action name passed to BaseHttpRequest in place of a BaseRequest endpoint.
        return "setting/switch/get";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // Each key is added only when its value is not null or empty, so both may be missing.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }

        return params;
    }
}
