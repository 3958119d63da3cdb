/*
 * Request for the strategy order list, sent to "robo/order/strategy/list" with no parameters.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyOrderListRequest extends BaseRequest {

    public StrategyOrderListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getEndpoint() {
        return "order/strategy/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // The map is always empty, so toString adds only the token query, if there is one.
        return new HashMap<>();
    }
}
