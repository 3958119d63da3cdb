/*
 * Request for the positions of one strategy, sent to "robo/strategy/positions".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyPositionsRequest extends BaseRequest {

    private String strategyId;

    public StrategyPositionsRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/positions";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty strategyId leaves the key out, so the server gets no strategy filter.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }
        return params;
    }
}
