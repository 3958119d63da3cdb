/*
 * Request to "common/profession/list", passing a profession value as its only, optional parameter.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class ProfessionListRequest extends KhHttpRequest {
    private String profession;

    public ProfessionListRequest(Context context, String profession) {
        super(context);
        this.profession = profession;
    }

    @Override
    protected String resourcePath() {
        return "common/profession/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Skipped when null or empty, so a call without a value sends an empty map rather than
        // null.
        if(!TextUtils.isEmpty(profession)) {
            params.put("profession", profession);
        }
        return params;
    }
}
