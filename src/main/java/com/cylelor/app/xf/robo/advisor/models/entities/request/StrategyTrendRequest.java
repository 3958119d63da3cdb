/*
 * Requests strategy/trend data for one strategy over a number of days, with an isTemplate flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyTrendRequest extends BaseRequest {

    private String strategyId;
    private int days;
    private int isTemplate;

    public StrategyTrendRequest(Context context, String strategyId, int days, int isTemplate) {
        super(context);
        this.strategyId = strategyId;
        this.days = days;
        this.isTemplate = isTemplate;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/trend";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        // strategyId is optional here, but days and isTemplate are always sent as the given ints,
        // with no range check.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }

        params.put("days", days);
        params.put("isTemplate", isTemplate);

        return params;
    }

}
