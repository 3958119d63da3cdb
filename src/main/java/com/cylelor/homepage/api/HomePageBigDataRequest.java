package com.cylelor.homepage.api;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/**
 * Asks the app server for the home page's big-data entry (its "more" link).
 */
public class HomePageBigDataRequest implements RepoRequest {

    /** The server: KhRequestFactory appends the path to it, as for the account-opening requests. */
    @Override
    public String getUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }

    @Override
    public String getPath() {
        return "api/bigdata/homepage";
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }
}
