/*
 * Request for the province list at "common/province/list", with no parameters of its own.
 */
package com.cylelor.app.kh.dict.request;

import android.content.Context;

import com.cylelor.app.kh.http.KhHttpRequest;

import java.util.HashMap;

public class ProvinceListRequest extends KhHttpRequest {
    public ProvinceListRequest(Context context) {
        super(context);
    }

    @Override
    protected String resourcePath() {
        return "common/province/list";
    }

    /**
     * Null rather than an empty map, the same as DegreeListRequest.
     */
    @Override
    public HashMap<String, Object> getParams() {
        return null;
    }
}
