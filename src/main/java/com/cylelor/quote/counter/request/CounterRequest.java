/*
 * Base for counter-server requests: the address comes from the COUNTER_SERVER_KEY config entry,
 * headers are empty, and the URL is whatever buildPath returns.
 */
package com.cylelor.quote.counter.request;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

public abstract class CounterRequest implements RepoRequest {
    @Override
    public String getServerAddress() {
        return AppConfig.getInstance().getConfig("COUNTER_SERVER_KEY");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getUrl() {
        return buildPath();
    }

    /**
     * Subclasses return the relative path plus query string.
     */
    protected abstract String buildPath();
}
