package com.cylelor.app.http;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.utilities.repo.request.base.RepoRequest;

/**
 * Request to the message server's api/message/ actions whose subclasses send their values as params (no token
 * header). toString gives the full address with its query, which callers use as a cache key.
 */
public abstract class BaseHttpRequest implements RepoRequest {

    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }

    @Override
    public String getPath() {
        return "api/message/" + getAction();
    }

    protected abstract String getAction();

    @Override
    public String toString() {
        String queryString = RoboAdvisorUtils.buildQueryString(getParams());
        return getBaseUrl() + getPath() + (TextUtils.isEmpty(queryString) ? "" : "?" + queryString);
    }
}
