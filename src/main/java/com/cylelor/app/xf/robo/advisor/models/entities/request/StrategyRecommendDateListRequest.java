/*
 * Request for one page of recommend dates for a strategy, sent to
 * "robo/strategy/recommend/dateList". Page number and size are ints here, not strings.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyRecommendDateListRequest extends BaseRequest {

    private String strategyId;
    private int pageNumber;
    private int pageSize;

    public StrategyRecommendDateListRequest(Context context, String strategyId, int pageNumber, int pageSize) {
        super(context);
        this.strategyId = strategyId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/recommend/dateList";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The strategyId key is skipped when it is null or empty.
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }
        // Both paging values are always sent as boxed Integers, so 0 is sent as well.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        return params;
    }
}
