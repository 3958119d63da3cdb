/*
 * Base for message-service requests: the base URL comes from AppConfig and the path is
 * "api/message/" plus the action a subclass supplies. getBaseUrl, getParams and getPath are final,
 * so subclasses choose only the action and the data map. toString prints the full URL with the
 * data as a query string.
 */
package com.cylelor.app.http;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

public abstract class BaseRequest implements RepoRequest {

    @Override
    public final String getBaseUrl() {
        return AppConfig.getInstance().getBaseUrl();
    }

    @Override
    public final HashMap<String, String> getParams() {
        // Always null here and cannot be overridden, so request values are carried only by
        // getData.
        return null;
    }

    @Override
    public final String getPath() {
        // With action "list" the path becomes "api/message/list".
        return "api/message/" + getAction();
    }

    /**
     * 获取动作名称。
     */
    protected abstract String getAction();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The base URL and path are joined with no slash inserted between them.
        sb.append(getBaseUrl());
        sb.append(getPath());
        String queryString = RoboAdvisorUtils.buildQueryString(getParams());
        String queryString2 = RoboAdvisorUtils.buildQueryString(getData());
        // When neither query string has any text, the URL is returned with no "?".
        if (TextUtils.isEmpty(queryString) && TextUtils.isEmpty(queryString2)) {
            return sb.toString();
        }
        sb.append("?");
        if (TextUtils.isEmpty(queryString)) {
            sb.append(queryString2);
        } else {
            sb.append(queryString);
            sb.append("&");
            sb.append(queryString2);
        }
        return sb.toString();
    }
}
