/*
 * Template for sale-point requests: subclasses supply the path suffix and the parameters, while
 * the base takes the server URL from AppConfig and sends no headers.
 */
package com.cylelor.quote.kline.model.salepoint.signals;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/**
 * Sale-point requests go to the app server under "api/salepoint/" plus the signal type.
 */
public abstract class SalePointRequestBase implements RepoRequest {

    protected abstract String getSignalType();

    public abstract HashMap<String, Object> buildParams();

    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }

    @Override
    public String getPath() {
        // Example: a subclass that returns "check" gets the path api/salepoint/check.
        return "api/salepoint/" + getSignalType();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public HashMap<String, ?> getParams() {
        // Delegates to buildParams on every call, so the parameters are rebuilt each time they are
        // read.
        return buildParams();
    }
}
