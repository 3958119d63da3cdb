/*
 * Request for the "overdue" action, built on FinancialRequest instead of BaseRequest, which
 * carries a single product code.
 */
package com.cylelor.app.http.request;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialRequest;

import java.util.HashMap;

/**
 * 到期处理方式获取请求
 */
public class OverdueRequest extends FinancialRequest {

    private String productCode;

    public OverdueRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected final String getAction() {
        return "overdue";
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // A null or empty code yields an empty data map.
        if (!TextUtils.isEmpty(productCode)) {
            data.put("productCode", productCode);
        }
        return data;
    }

}
