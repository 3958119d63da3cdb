/*
 * Requests strategy/recommend/detail for one strategy on one recommendDate.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyRecommendDetailRequest extends BaseRequest {

    private String strategyId;
    private long recommendDate;

    public StrategyRecommendDetailRequest(Context context, String strategyId, long recommendDate) {
        super(context);
        this.strategyId = strategyId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/recommend/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }

        // Always sent as a raw long, even 0, whereas strategyId is dropped when empty; the caller
        // decides the date's unit.
        params.put("recommendDate", recommendDate);

        return params;
    }

}
