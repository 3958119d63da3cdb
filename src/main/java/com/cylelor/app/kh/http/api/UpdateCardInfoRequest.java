/*
 * Builds the body for user/cardinfo/update by turning an IdCardInfo and an optional
 * SubmitCardInfoRequest into string values through Gson, then adding the session token. When keys
 * are equal the later put wins: card values go in first, then extra values, then the token.
 */
package com.cylelor.app.kh.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvirex.mobile.account.open.api.request.param.SubmitCardInfoRequest;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.util.HashMap;
import java.util.Map;

public class UpdateCardInfoRequest extends KhHttpRequest {

    private IdCardInfo idCardInfo;
    private SubmitCardInfoRequest extra;

    public UpdateCardInfoRequest(Context context, IdCardInfo idCardInfo, SubmitCardInfoRequest extra) {
        super(context);
        this.idCardInfo = idCardInfo;
        this.extra = extra;
    }

    @Override
    protected String resourcePath() {
        return "user/cardinfo/update";
    }

    /**
     * The card info goes out under its JSON names (as it came from user/cardinfo), followed by the
     * non-empty extra values and the token.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> body = new HashMap<>();
        Gson gson = new Gson();
        // idCardInfo must be non-null, because Gson makes JsonNull of null and getAsJsonObject
        // then throws.
        JsonObject card = gson.toJsonTree(idCardInfo).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : card.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                // Card values are kept even when they are empty, and each one is turned into a
                // string, so a number 3 goes out as "3".
                body.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if (extra != null) {
            JsonObject params = gson.toJsonTree(extra).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                // Unlike card values, empty extra values are skipped, so they never overwrite a
                // card value of the same key.
                if (!entry.getValue().isJsonNull() && !TextUtils.isEmpty(entry.getValue().getAsString())) {
                    body.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            body.put("token", token);
        }
        return body;
    }
}
