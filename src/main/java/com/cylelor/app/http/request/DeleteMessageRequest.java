/*
 * Request for the "del" action, at path "api/message/del". It sends category, message, client and
 * device ids, but only those that are neither null nor empty.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseRequest;

import java.util.HashMap;

public class DeleteMessageRequest extends BaseRequest {

    private String categoryId;
    private String delMsgId;
    private String clientId;
    private String deviceId;

    public DeleteMessageRequest(String categoryId, String delMsgId, String clientId, String deviceId) {

        this.categoryId = categoryId;
        this.delMsgId = delMsgId;
        this.clientId = clientId;
        this.deviceId = deviceId;
    }

    @Override
    protected final String getAction() {

        return "del";
    }

    @Override
    public HashMap<String, Object> getData() {

        // Null or empty ids are left out, so the map can be empty when none is given.
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(categoryId)) {
            data.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(delMsgId)) {
            data.put("delMsgId", delMsgId);
        }
        if (!TextUtils.isEmpty(clientId)) {
            data.put("clientId", clientId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            data.put("deviceId", deviceId);
        }
        return data;
    }
}
