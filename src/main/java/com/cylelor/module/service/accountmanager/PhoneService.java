/*
 * Answers a phone number, trying the one stored on the device before the financial account's, and
 * errors when neither has one.
 */
package com.cylelor.module.service.accountmanager;

import android.text.TextUtils;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Answers the user's phone number: the one registered on this device, else the financial
 * account's.
 */
public class PhoneService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        String phone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
        // TextUtils.isEmpty treats null and "" alike, so an empty stored number also falls through
        // to the account's.
        if (TextUtils.isEmpty(phone)) {
            phone = FinancialAccountManager.getInstance().getPhoneNumber();
        }
        if (TextUtils.isEmpty(phone)) {
            call.onError("no phone number");
        } else {
            call.onResult(phone);
        }
    }
}
