package com.cylelor.app.xf.common.model.entities.request;

import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.repo.request.base.RepoRequest;

public abstract class AbstractUploadRequest implements RepoRequest {
    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getValue("O2O_SERVER_ADDRESS");
    }

    /**
     * Final, so subclasses supply only the relative path, joined to the base URL of getBaseUrl.
     */
    @Override
    public final String getUrl() {
        return RepoRequest.joinUrl(getBaseUrl(), getPath());
    }

    public abstract String getPath();
}
