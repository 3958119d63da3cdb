/*
 * Answers the current financial account's token through the callback, or fails the call with "not
 * logged in" when the manager has no token; a null token and an empty one are treated the same
 * way.
 */
package com.cylelor.module.service.accountmanager;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Answers the token of the signed-in financial account.
 */
public class TokenService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        String token = FinancialAccountManager.getInstance().getToken();
        if (token == null || token.isEmpty()) {
            call.onError("not logged in");
        } else {
            call.onResult(token);
        }
    }
}
