/*
 * Holds the action that ends the path and the values put so far; getData hands that same map to
 * the repository layer as the request data.
 */
package com.cylelor.app.stockpool;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/** A request to the shop server (O2O_SERVER_ADDRESS) for the stock pool: an action and its values. */
class StockPoolRequest implements RepoRequest {
    private final String action;
    private final HashMap<String, Object> data = new HashMap<>();

    StockPoolRequest(String action) {
        this.action = action;
    }

    /**
     * Skips null values, so an optional field such as a missing date is left out of the data; it
     * returns this so that puts can be chained.
     */
    StockPoolRequest put(String key, Object value) {
        if (value != null) {
            data.put(key, value);
        }
        return this;
    }

    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getValue("O2O_SERVER_ADDRESS");
    }

    @Override
    public String getPath() {
        return "shop/stockpool/" + action;
    }

    @Override
    public HashMap<String, Object> getData() {
        return data;
    }
}
