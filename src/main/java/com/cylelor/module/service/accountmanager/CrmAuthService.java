/*
 * Answers the CRM authorisation text of the signed-in financial account, or an error.
 */
package com.cylelor.module.service.accountmanager;

import android.text.TextUtils;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

/**
 * Answers the CRM authorisation of the signed-in financial account.
 */
public class CrmAuthService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        FinancialAccount account = FinancialAccountManager.getInstance().getCurrentAccount();
        // No account, or a null or empty authorisation, all end in the "no crm auth" error, so
        // callers never get an empty result.
        String crmAuth = account == null ? null : account.getCrmAuth();
        if (TextUtils.isEmpty(crmAuth)) {
            call.onError("no crm auth");
        } else {
            call.onResult(crmAuth);
        }
    }
}
