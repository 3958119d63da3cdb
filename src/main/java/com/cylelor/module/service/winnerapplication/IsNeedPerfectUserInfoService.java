package com.cylelor.module.service.winnerapplication;

import android.text.TextUtils;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Answers "true" when the user still has to complete his details: no phone registered on the
 * device, or a signed-in financial account without a phone number.
 */
public class IsNeedPerfectUserInfoService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        boolean need = TextUtils.isEmpty(WinnerApplication.getInstance().getTrafficStore().getString("user_telephone"));
        FinancialAccount account = FinancialAccountManager.getInstance().getCurrentAccount();
        if (account != null && TextUtils.isEmpty(account.getPhoneNumber())) {
            need = true;
        }
        call.onResult(String.valueOf(need));
    }
}
