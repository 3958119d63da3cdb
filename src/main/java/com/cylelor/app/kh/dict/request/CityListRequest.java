/*
 * Request for the city list at "common/city/list", filtered by a province when one is given.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class CityListRequest extends KhHttpRequest {

    private String province;

    public CityListRequest(Context context, String province) {
        super(context);
        this.province = province;
    }

    @Override
    protected String resourcePath() {
        return "common/city/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty province adds no key; the returned map is then empty, not null.
        if(!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        return params;
    }
}
