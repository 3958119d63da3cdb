package com.cylelor.module.service.accountmanager;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Answers "true" when a financial account is signed in, else "false".
 */
public class CheckLoginFinancialService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        call.onResult(String.valueOf(FinancialAccountManager.getInstance().isTradeLoggedIn()));
    }
}
