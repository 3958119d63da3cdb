/*
 * Signs the financial account out and answers "true", leaving the trade session alone, unlike
 * ClearAccountService.
 */
package com.cylelor.module.service.accountmanager;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Signs the financial account out.
 */
public class ClearFinancialAccountService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        FinancialAccountManager.getInstance().logout();
        call.onResult("true");
    }
}
