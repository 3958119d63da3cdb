/*
 * Request for the town list at "common/town/list", keyed by a country value when one is present.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class TownListRequest extends KhHttpRequest {

    private String country;

    public TownListRequest(Context context, String country) {
        super(context);
        this.country = country;
    }

    @Override
    protected String resourcePath() {
        return "common/town/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> para = new HashMap<>();
        // The country key is added only for a non-empty value; otherwise the map goes out empty.
        if(!TextUtils.isEmpty(country)) {
            para.put("country", country);
        }
        return para;
    }
}
