/*
 * Requests one page of turnover-rate data for a stock code, placing the code, page size and page
 * index in the URL query string.
 */
package com.cylelor.quote.counter.request;

import java.util.HashMap;

public class TurnRateRequest extends CounterRequest {

    private String stockCode;
    private int pageSize;
    private int pageIndex;

    public TurnRateRequest(String stockCode, int pageSize, int pageIndex) {
        this.stockCode = stockCode;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected String buildPath() {
        // Values are joined as given into the query string, which is why getParams returns an
        // empty map.
        return "api/cyq/turnrate?stockCode=" + stockCode + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }


}
