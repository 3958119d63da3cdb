package com.cylelor.app.financial.network.request;

import com.cylelor.app.financial.http.FinancialRequest;

import java.util.HashMap;

/** Asks for the map of product and client risk levels. */
public class RiskMapRequest extends FinancialRequest {

    @Override
    protected String getAction() {
        return "risk/map";
    }

    @Override
    public HashMap<String, Object> getData() {
        return new HashMap<>();
    }
}
