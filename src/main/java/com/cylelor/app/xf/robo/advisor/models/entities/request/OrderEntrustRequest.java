/*
 * Request that places an entrust order for a strategy on a recommend date, sent to
 * "robo/order/entrust".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class OrderEntrustRequest extends BaseRequest{

    private String strategyId;
    private String recommendDate;

    public OrderEntrustRequest(Context context, String strategyId, String recommendDate) {
        super(context);
        this.strategyId = strategyId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getEndpoint() {
        return "order/entrust";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Both keys are always put as given, with no empty check, unlike the strategy requests
        // that drop an empty strategyId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        params.put("recommendDate", recommendDate);
        return params;
    }
}
