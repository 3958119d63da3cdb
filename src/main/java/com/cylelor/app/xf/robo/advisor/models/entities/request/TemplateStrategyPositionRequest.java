/*
 * Fetches template/strategy/position for one strategy, sending only strategyId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TemplateStrategyPositionRequest extends BaseRequest {

    private String strategyId;

    public TemplateStrategyPositionRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getEndpoint() {
        return "template/strategy/position";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty strategyId leaves the map empty, so the request carries no parameters.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }


        return params;
    }

}
