/*
 * Asks strategy/recommend/latest for a strategy's newest recommendation, sending only strategyId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyRecommendLatestRequest extends BaseRequest {

    private String strategyId;

    public StrategyRecommendLatestRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/recommend/latest";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // A null or empty strategyId leaves the parameter map empty.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }

        return params;
    }

}
