/*
 * Request for a list of recommend dates for a strategy, starting from a recommend date and limited
 * by a page size, sent to "robo/order/recommend/dateList".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class RecommendDateListRequest extends BaseRequest {

    private String strategyId;
    private String recommendDate;
    private String pageSize;

    public RecommendDateListRequest(Context context, String strategyId, String recommendDate, String pageSize) {
        super(context);
        this.strategyId = strategyId;
        this.recommendDate = recommendDate;
        this.pageSize = pageSize;
    }

    @Override
    protected String getEndpoint() {
        return "order/recommend/dateList";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // All three values are put as passed, including null, and the page size stays a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        params.put("recommendDate", recommendDate);
        params.put("pageSize", pageSize);
        return params;
    }
}
