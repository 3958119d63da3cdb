/*
 * Fetches template/list with no parameters; getParams returns a new empty map on each call.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class TemplateListRequest extends BaseRequest {
    public TemplateListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpoint() {
        return "template/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
