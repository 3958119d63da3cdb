/*
 * Request for the "list" action, at path "api/message/list". It sends a client id, a category id,
 * a position, an amount, a direction and an id to delete. The string values are sent only when
 * non-empty.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.http.BaseRequest;

import java.util.HashMap;

public class MessageListRequest extends BaseRequest {

    private String clientId;
    private String categoryId;
    private String position;
    private int amount;
    private int direction;
    private String delMsgId;

    public MessageListRequest(String clientId, String categoryId, String position, int amount, int direction, String delMsgId) {

        this.clientId = clientId;
        this.categoryId = categoryId;
        this.position = position;
        this.amount = amount;
        this.direction = direction;
        this.delMsgId = delMsgId;
    }

    @Override
    protected final String getAction() {

        return "list";
    }

    @Override
    public HashMap<String, Object> getData() {

        HashMap<String, Object> data = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(clientId)) {
            data.put("clientId", clientId);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            data.put("categoryId", categoryId);
        }

        // position is a String here and is omitted when null or empty.
        if (!TextUtils.isEmpty(position)) {
            data.put("position", position);
        }

        // amount and direction are ints and always sent, even when 0, unlike the string fields.
        data.put("amount", amount);
        data.put("direction", direction);

        if (!TextUtils.isEmpty(delMsgId)) {
            data.put("delMsgId", delMsgId);
        }

        return data;
    }
}
