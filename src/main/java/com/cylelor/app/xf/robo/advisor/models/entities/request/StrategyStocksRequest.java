/*
 * Fetches the stock list of one strategy from strategy/stocks, sending only strategyId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyStocksRequest extends BaseRequest {

    private String strategyId;

    public StrategyStocksRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/stocks";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        // The key is added only when strategyId is non-empty; otherwise the map is empty.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }


        return params;
    }

}
