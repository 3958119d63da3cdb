/*
 * Request that turns a switch setting on or off for a device. It is built on BaseHttpRequest, not
 * BaseRequest.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseHttpRequest;

import java.util.HashMap;

/**
 * 更新开关设置
 *
 */
public class SwitchUpdateRequest extends BaseHttpRequest {

    private String deviceId;
    private String id;
    private int isOpen;

    public SwitchUpdateRequest(String deviceId, String id, int isOpen) {
        this.deviceId = deviceId;
        this.id = id;
        this.isOpen = isOpen;
    }

    @Override
    protected String getAction() {
        return "setting/switch/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // deviceId and id are each left out when null or empty.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // isOpen is always sent, as a boxed Integer.
        params.put("isOpen", isOpen);

        return params;
    }
}
