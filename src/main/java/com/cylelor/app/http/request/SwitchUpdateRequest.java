/*
 * Request for the "setting/switch/update" action, which sends a device id, if non-empty, plus a
 * switch id and an open flag.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseRequest;

import java.util.HashMap;

public class SwitchUpdateRequest extends BaseRequest {

    private String deviceId;
    private int switchId;
    private int open;

    public SwitchUpdateRequest(String deviceId, int switchId, int open) {

        this.deviceId = deviceId;
        this.switchId = switchId;
        this.open = open;
    }

    @Override
    protected String getAction() {

        // Becomes "api/message/setting/switch/update" under BaseRequest.
        return "setting/switch/update";
    }

    @Override
    public HashMap<String, Object> getData() {

        HashMap<String, Object> data = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(deviceId)) {
            data.put("deviceId", deviceId);
        }

        // The map keys differ from the field names: switchId is sent as "id" and open as "isOpen",
        // always, and as ints.
        data.put("id", switchId);
        data.put("isOpen", open);

        return data;
    }
}
