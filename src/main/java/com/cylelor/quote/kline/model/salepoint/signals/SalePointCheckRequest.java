package com.cylelor.quote.kline.model.salepoint.signals;

import java.util.HashMap;

/** Asks whether the user may see buy signals; it carries no parameters. */
public class SalePointCheckRequest extends SalePointRequestBase {

    @Override
    protected String getSignalType() {
        return "check";
    }

    @Override
    public HashMap<String, Object> buildParams() {
        return new HashMap<String, Object>();
    }
}
