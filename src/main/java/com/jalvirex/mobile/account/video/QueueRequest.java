package com.jalvirex.mobile.account.video;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

/**
 * Video witness queue: "join" enters it, "query" asks for the place and the room once it is the
 * applicant's turn, "quit" leaves it (the default).
 */
public class QueueRequest extends KhHttpRequest {

    private final String action;

    public QueueRequest(Context context) {
        this(context, "quit");
    }

    public QueueRequest(Context context, String action) {
        super(context);
        this.action = action;
    }

    @Override
    protected String resourcePath() {
        return "video/queue/" + action;
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        return body;
    }
}
