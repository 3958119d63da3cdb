/*
 * Fetches the risk questionnaire from asset/risk/question without parameters, so getParams returns
 * a new empty map on each call.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetRiskQuestionRequest extends BaseRequest {
    public AssetRiskQuestionRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpoint() {
        return "asset/risk/question";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        return params;
    }

}
