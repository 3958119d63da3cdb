/*
 * Request for the entrust details of a single date, sent to "robo/entrust/detail".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class EntrustDetailRequest extends BaseRequest {

    private String entrustDate;

    public EntrustDetailRequest(Context context, String entrustDate) {
        super(context);
        this.entrustDate = entrustDate;
    }

    @Override
    protected String getEndpoint() {
        return "entrust/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The key is always present, even when the date is null or empty.
        params.put("entrustDate", entrustDate);
        return params;
    }
}
