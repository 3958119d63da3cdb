/*
 * Request that creates a strategy from a fund amount, either with stocks picked by a template or
 * with a stock list the caller gives, sent to "robo/strategy/add". The flag decides which of these
 * two paths getParams takes.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;

import java.util.HashMap;
import java.util.List;

public class StrategyAddRequest extends BaseRequest {

    private String templateId;
    private double fund;
    /**
     * 1 为模板选股
     */
    private int templateStocksFlag;
    private List<StockInfo> stocks;

    public StrategyAddRequest(Context context, String templateId, double fund, int templateStocksFlag, List<StockInfo> stocks) {
        super(context);
        this.templateId = templateId;
        this.fund = fund;
        this.templateStocksFlag = templateStocksFlag;
        this.stocks = stocks;
    }

    @Override
    protected String getEndpoint() {
        return "strategy/add";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // The template id is sent only when it is not null or empty.
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(templateId)) {
            params.put("templateId", templateId);
        }
        // Fund is always sent, boxed as a Double, so an amount of 0 is sent too.
        params.put("fund", fund);
        // isTemplateStocks 是否为模板选出的股票 1 是, 0 否
        if (templateStocksFlag == 1) {
            params.put("isTemplateStocks", 1);
        } else {
            params.put("isTemplateStocks", 0);
            String stocksQuery = RoboAdvisorUtils.joinStockKeys(stocks);
            // When the joined stock keys are empty, the stocks key is left out and only
            // isTemplateStocks 0 is sent.
            if (!TextUtils.isEmpty(stocksQuery)) {
                params.put("stocks", stocksQuery);
            }
        }

        return params;
    }
}
