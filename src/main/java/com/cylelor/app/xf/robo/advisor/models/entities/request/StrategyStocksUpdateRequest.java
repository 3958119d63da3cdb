/*
 * Replaces a strategy's stock list through strategy/stocks/update, sending the strategy id and the
 * stocks joined into one string.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.HashMap;
import java.util.List;

public class StrategyStocksUpdateRequest extends BaseRequest {

    private String strategyId;
    private List<StockInfo> stocks;


    public StrategyStocksUpdateRequest(Context context, String strategyId, List<StockInfo> stocks) {
        super(context);
        this.strategyId = strategyId;
        this.stocks = stocks;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/stocks/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategyId", strategyId);
        }


        // RoboAdvisorUtils.joinStockKeys reduces the stock list to a single string. When that
        // string is null or empty, the stocks key is left out and only strategyId, if present, is
        // sent.
        String joinStockKeys = RoboAdvisorUtils.joinStockKeys(stocks);

        if (!TextUtils.isEmpty(joinStockKeys)) {
            params.put("stocks", joinStockKeys);
        }


        return params;
    }
}
