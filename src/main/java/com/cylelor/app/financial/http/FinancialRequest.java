/*
 * Base of requests to the app server's financial actions: the path is api/financial/ plus the
 * subclass's getAction, and the current financial token goes in a "token" header.
 */
package com.cylelor.app.financial.http;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;

/** Request to the app server's financial actions (api/financial/&lt;action&gt;), signed with the financial token. */
public abstract class FinancialRequest implements RepoRequest {

    @Override
    public String getBaseUrl() {
        return AppConfig.getInstance().getServerUrl();
    }

    @Override
    public String getPath() {
        return "api/financial/" + getAction();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String token = FinancialAccountManager.getInstance().getToken();
        // A null or empty token adds no header at all, so requests made before sign-in go out
        // without one.
        if (token != null && !token.isEmpty()) {
            headers.put("token", token);
        }
        return headers;
    }

    protected abstract String getAction();
}
