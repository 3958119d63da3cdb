/*
 * Request for the "newest" action, at path "api/message/newest". It takes a client id and a
 * category id, and each is sent only when it is non-empty.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseRequest;

import java.util.HashMap;

public class NewestMessageRequest extends BaseRequest {
    private String clientId;
    private String categoryId;

    public NewestMessageRequest(String clientId, String categoryId) {

        this.clientId = clientId;
        this.categoryId = categoryId;
    }

    @Override
    protected final String getAction() {

        return "newest";
    }

    @Override
    public HashMap<String, Object> getData() {

        // With both ids null or empty, the map is empty.
        HashMap<String, Object> data = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(clientId)) {
            data.put("clientId", clientId);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            data.put("categoryId", categoryId);
        }

        return data;
    }

}
