/*
 * Request for the list at "common/country/list", narrowed by a city value when one is given.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CountryListRequest extends KhHttpRequest {

    private String city;

    public CountryListRequest(Context context, String city) {
        super(context);
        this.city = city;
    }

    @Override
    protected String resourcePath() {
        return "common/country/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Omits the city key when it is null or empty, leaving an empty but non-null map.
        if(!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        return params;
    }
}
