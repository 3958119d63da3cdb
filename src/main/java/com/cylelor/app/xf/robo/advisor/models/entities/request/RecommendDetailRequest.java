/*
 * Request for the recommendation details of one strategy on one date, sent to
 * "robo/order/recommend/detail".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class RecommendDetailRequest extends BaseRequest {

    private String strategyId;
    private String recommendDate;

    public RecommendDetailRequest(Context context, String strategyId, String recommendDate) {
        super(context);
        this.strategyId = strategyId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getEndpoint() {
        return "order/recommend/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Both keys are always present, and a null value goes into the map unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        params.put("recommendDate", recommendDate);
        return params;
    }
}
