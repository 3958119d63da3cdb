/*
 * Base for the robo advisor requests: each subclass gives an endpoint and its parameters, and this
 * class adds the server address, the "robo/" path prefix and a token header. The server address,
 * path and headers are final, so every subclass shares the same host, prefix and auth. toString
 * joins address, path, the header query and the parameter query into one URL-like string.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

public abstract class BaseRequest implements RepoRequest {

    /**
     * Used only to read the server address from app config on each call.
     */
    private Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    @Override
    public final String getServerAddress() {
        return AppInfoUtils.getConfigValue(context, "SERVER_ADDRESS");
    }

    @Override
    public final HashMap<String, String> getAuthHeaders() {
        // A new map is built on each call, so a token change on the current account shows up in
        // the next request.
        HashMap<String, String> params = new HashMap<>();

        final FinancialAccount account = FinancialAccountManager.getInstance().getCurrentAccount();
        String token = null;
        if (account != null) {
            token = account.getToken();
        }
        // If there is no current account, or its token is null or empty, the map stays empty and
        // no token is sent.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public final String getRequestPath() {
        // The endpoint follows a fixed prefix, e.g. "entrust/detail" becomes
        // "robo/entrust/detail".
        return "robo/" + getEndpoint();
    }

    protected abstract String getEndpoint();


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Address and path are appended with no separator, so any slash between them must come
        // from the config value.
        builder.append(getServerAddress());
        builder.append(getRequestPath());

        String headerQuery = RoboAdvisorUtils.buildQueryString(getAuthHeaders());
        String paramQuery = RoboAdvisorUtils.buildQueryString(getParams());


        // The "?" is added only if headers or parameters produced a query. For example, header
        // query h and parameter query p give address+path+"?h&p", p alone gives "?p", and both
        // empty give no "?".
        if (TextUtils.isEmpty(headerQuery) && TextUtils.isEmpty(paramQuery)) {
            // 无 header 无参数
            return builder.toString();
        } else {
            // 有 header 或有参数
            builder.append("?");
            if (TextUtils.isEmpty(headerQuery)) {
                // 无 header 有参数
                builder.append(paramQuery);
            } else {
                // 有 header 有/无参数
                builder.append(headerQuery);
                // When headers exist, the '&' and the param query follow the header query only if
                // paramQuery is not empty.
                if (!TextUtils.isEmpty(paramQuery)) {
                    builder.append("&");
                    builder.append(paramQuery);
                }
            }
            return builder.toString();
        }
    }

}
