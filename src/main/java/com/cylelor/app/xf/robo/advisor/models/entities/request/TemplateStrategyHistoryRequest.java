/*
 * Builds a paged request to template/strategy/history for one template strategy.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TemplateStrategyHistoryRequest extends BaseRequest {
    private String strategyId;
    /**
     * The only constructor overwrites the defaults 1 and 10 with its arguments, so these defaults
     * are never sent.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    public TemplateStrategyHistoryRequest(Context context, String strategyId, int pageNumber, int pageSize) {
        super(context);
        this.strategyId = strategyId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected String getEndpoint() {
        return "template/strategy/history";
    }


    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();


        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }

        // Both paging values are always sent as given, even when they are 0 or negative.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);


        return params;
    }

}
